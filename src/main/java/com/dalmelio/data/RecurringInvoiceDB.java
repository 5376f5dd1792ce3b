/*
 * Stores recurring invoices in the recurring_invoice table. The common invoice columns come first,
 * followed by six schedule columns: start, end, next and last successful creation dates, period
 * length and period type. onGetContentToUpdate writes a RecurringInvoice into ContentValues.
 * onGetData rebuilds one by calling cursorToPOJO for the invoice columns and then reading the
 * schedule columns from the index it returns, so COLUMN_NAMES, the write side and both read
 * methods must stay in the same order. search turns a text pattern and a State into a where
 * clause, and the State is worked out from end_date against today rather than stored.
 */
package com.dalmelio.data;

import android.content.ContentValues;
import android.database.Cursor;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.dalmelio.api.model.Day;
import com.dalmelio.data.model.Attachment;
import com.dalmelio.data.model.Customer;
import com.dalmelio.data.model.LineItem;
import com.dalmelio.data.model.Payment;
import com.dalmelio.data.model.RecurringInvoice;
import com.dalmelio.util.Const;
import com.dalmelio.util.DateUtils;
import com.dalmelio.util.TextUtil;

import java.util.ArrayList;
import java.util.Date;

public class RecurringInvoiceDB extends AbstractDB<RecurringInvoice> {

    /**
     * Not a stored column; search computes RUNNING and PAUSED by comparing end_date with today's
     * Day.
     */
    public enum State {
        RUNNING,
        PAUSED
    }

    private static final String TABLE_NAME = "recurring_invoice";
    private static final String COL_START_DATE = "start_date";
    private static final String COL_END_DATE = "end_date";
    private static final String COL_NEXT_INVOICE_CREATION_DATE =
        "next_invoice_creation_date";
    private static final String
        COL_LAST_SUCCESSFUL_INVOICE_CREATION_DATE =
        "last_successful_invoice_creation";
    private static final String COL_PERIOD_LENGTH = "period_length";
    private static final String COL_PERIOD_TYPE = "period_type";

    /**
     * Order matters: cursorToPOJO reads the first 16 names in exactly this sequence and onGetData
     * reads the last six, so inserting or moving a name here shifts every later cursor index.
     */
    private static final String[] COLUMN_NAMES = new String[]{
        "customer_guid",
        "type",
        "invoice_number",
        "day",
        "total",
        "comment",
        "contact_guid",
        "currency_symbol",
        "email",
        "email2",
        "tax_code",
        "terms_code",
        "url",
        "created_on",
        "invoiceclassguid",
        "due_date",
        COL_START_DATE,
        COL_END_DATE,
        COL_NEXT_INVOICE_CREATION_DATE,
        COL_LAST_SUCCESSFUL_INVOICE_CREATION_DATE,
        COL_PERIOD_LENGTH,
        COL_PERIOD_TYPE
    };

    /**
     * Each COLUMN_NAMES entry gets its SQL type here by index, so adding a column means appending
     * both a name and a matching type at the same position.
     */
    private static final String CREATE_COMMAND =
        COLUMN_NAMES[0] +
            " TEXT, " +
            COLUMN_NAMES[1] +
            " INTEGER, " +
            COLUMN_NAMES[2] +
            " TEXT, " +
            COLUMN_NAMES[3] +
            " INTEGER, " +
            COLUMN_NAMES[4] +
            " REAL, " +
            COLUMN_NAMES[5] +
            " TEXT, " +
            COLUMN_NAMES[6] +
            " TEXT, " +
            COLUMN_NAMES[7] +
            " TEXT, " +
            COLUMN_NAMES[8] +
            " TEXT, " +
            COLUMN_NAMES[9] +
            " TEXT, " +
            COLUMN_NAMES[10] +
            " TEXT, " +
            COLUMN_NAMES[11] +
            " TEXT, " +
            COLUMN_NAMES[12] +
            " TEXT, " +
            COLUMN_NAMES[13] +
            " INTEGER, " +
            COLUMN_NAMES[14] +
            " TEXT, " +
            COLUMN_NAMES[15] +
            " TEXT, " +
            COLUMN_NAMES[16] +
            " INTEGER, " +
            COLUMN_NAMES[17] +
            " INTEGER, " +
            COLUMN_NAMES[18] +
            " INTEGER, " +
            COLUMN_NAMES[19] +
            " INTEGER, " +
            COLUMN_NAMES[20] +
            " INTEGER, " +
            COLUMN_NAMES[21] +
            " TEXT";

    public RecurringInvoiceDB() {
        // Reuses the invoice table's index expressions and sorts results by start_date, newest
        // first.
        super(TABLE_NAME,
            COLUMN_NAMES,
            CREATE_COMMAND,
            InvoiceDB.INDEX_EXPRESSIONS,
            COL_START_DATE + " DESC",
            null);
    }

    /**
     * With an empty pattern and a null state there is no filter and every row is returned;
     * otherwise the two conditions are joined with AND. For pattern "acme" and PAUSED, the clause
     * is the text-search group, then " AND ", then end_date <= today in quotes.
     */
    public Cursor search(final String pattern, final State state) {
        if (!TextUtil.isEmpty(pattern) || state != null) {
            final StringBuilder where = new StringBuilder();
            if (!TextUtil.isEmpty(pattern)) {
                where.append(whereForQuery(makeWildExpr(pattern)));
                // The connector is added only when a state clause will follow, so a pattern on its
                // own leaves no trailing AND.
                if (state != null) {
                    where.append(" AND ");
                }
            }

            if (state != null) {
                switch (state) {
                    // A null end_date means the schedule never ends, so it counts as running; the
                    // parentheses keep this OR from binding to a preceding AND.
                    case RUNNING:
                        where.append("(");
                        where.append(COL_END_DATE);
                        where.append(" IS NULL OR ");
                        where.append(COL_END_DATE);

                        where.append(" > ");
                        where.append("\"");
                        where.append(new Day());
                        where.append("\"");
                        where.append(")");
                        break;
                    // Rows with a null end_date never match here, because in SQL a comparison with
                    // NULL is not true.
                    case PAUSED:
                        where.append(COL_END_DATE);
                        where.append(" <= ");
                        where.append("\"");
                        where.append(new Day());
                        where.append("\"");
                        break;
                }
            }
            return find(where.toString(), getDefaultColumns());
        } else {
            return findAll();
        }
    }

    /**
     * Builds one parenthesised OR group: the customer's company_name is matched through a subquery
     * on the customer table, and the other five columns are matched directly on this table.
     */
    private String whereForQuery(final String pattern) {
        final StringBuilder sb = new StringBuilder();
        sb.append("(");
        sb.append(
            "customer_guid IN (SELECT guid FROM customer WHERE " +
                whereLike("company_name", pattern, false) +
                ") OR ");
        sb.append(whereLike("invoice_number", pattern, false));
        sb.append(" OR ");
        sb.append(whereLike("comment", pattern, false));
        sb.append(" OR ");
        sb.append(whereLike("email", pattern, false));
        sb.append(" OR ");
        sb.append(whereLike("email2", pattern, false));
        sb.append(" OR ");
        sb.append(whereLike("url", pattern, false));
        sb.append(")");
        return sb.toString();
    }

    /**
     * Returns the shared instance registered under this table name; the cast assumes it was
     * registered as a RecurringInvoiceDB.
     */
    public static RecurringInvoiceDB get() {
        return (RecurringInvoiceDB) get(TABLE_NAME);
    }

    @Override protected RecurringInvoice onGetData(final Cursor cursor,
            final String guid,
            final long dbId,
            int i,
            final boolean ignoreCustomerPayment) {
        final RecurringInvoice ri = new RecurringInvoice(guid, dbId);
        // cursorToPOJO returns the index just past due_date, which is where start_date sits.
        i = cursorToPOJO(ri, cursor, guid, i, ignoreCustomerPayment);
        ri.setStartDate(DateUtils.parseISO(cursor.getString(i++)));
        ri.setEndDate(DateUtils.parseISO(cursor.getString(i++)));
        ri.setNextInvoiceCreationDate(DateUtils.parseISO(cursor.getString(i++)));
        ri.setLastSuccessfulInvoiceCreationDate(
            DateUtils.parseISO(cursor.getString(i++)));
        ri.setPeriodLength(cursor.getInt(i++));
        // Uses i rather than i++ because period_type is the last column.
        ri.setPeriodType(
            RecurringInvoice.RecurringPeriod.fromString(cursor.getString(i)));
        return ri;
    }

    @Override protected void onGetContentToUpdate(final RecurringInvoice data,
            final ContentValues content) {
        content.put("type",
            Const.getInvoiceTypeId(data.mInvoiceType));
        content.put("comment", data.getComment());
        content.put("contact_guid", data.mContactGuid);
        content.put("currency_symbol", data.mCurrencySymbol);
        final Customer customer = data.getCustomer();
        // Without a customer, the key is left out of the values rather than written as null.
        if (customer != null) content.put("customer_guid", customer.getGuid());
        // created_on is stored as whole seconds, or 0 when absent; cursorToPOJO multiplies it back
        // by 1000, so sub-second precision is lost (90500 ms is stored as 90 and read back as
        // 90000 ms).
        content.put("created_on",
            (data.mCreatedOn == null)
                ? 0L
                : data.mCreatedOn.getTime() / 1000L);
        // A missing invoice day is written as an empty string.
        content.put("day",
            (data.getInvoiceDay() != null) ? (data.getInvoiceDay()
                .toString()) : "");
        content.put("email", data.mRecipientEmail);
        content.put("email2", data.mSecondaryEmail);
        content.put("tax_code", data.getTaxCode());
        content.put("terms_code", data.getTermsCode());
        content.put("total", data.getTotal());
        content.put("url", data.mInvoiceURL);
        content.put("invoiceclassguid", data.mInvoiceClassGuid);
        content.put("due_date", DateUtils.format(data.mDueDay));
        // A null createdOn or due day is only reported to Crashlytics as a non-fatal exception
        // carrying the values gathered so far; filling the values still continues.
        if (data.mCreatedOn == null) {
            FirebaseCrashlytics.getInstance().recordException(new Exception(
                "createdOn in invoice == null, invoice - " + content.toString() +
                    ", class - " + getClass().getSimpleName()));
        }
        if (data.mDueDay == null) {
            FirebaseCrashlytics.getInstance().recordException(new Exception(
                "dueDate in invoice == null, invoice - " + content.toString() +
                    ", class - " + getClass().getSimpleName()));
        }

        if (data.mDueDay == null) {
            FirebaseCrashlytics.getInstance().recordException(new Exception(
                "dueDate in invoice == null, invoice - " + content.toString() +
                    ", class - " + getClass().getSimpleName()));
        }
        content.put(COL_START_DATE,
            DateUtils.format(data.getStartDate()));
        content.put(COL_END_DATE,
            DateUtils.format(data.getEndDate()));
        content.put(COL_NEXT_INVOICE_CREATION_DATE,
            DateUtils.format(data.getNextInvoiceCreationDate()));
        content.put(COL_LAST_SUCCESSFUL_INVOICE_CREATION_DATE,
            DateUtils.format(data.getLastSuccessfulInvoiceCreationDate()));
        content.put(COL_PERIOD_LENGTH, data.getPeriodLength());
        // Stored as text, which onGetData turns back into a period with
        // RecurringPeriod.fromString.
        content.put(COL_PERIOD_TYPE, data.getPeriodType().toString());
    }

    /**
     * Reads the 16 shared invoice columns starting at i and returns the index of the next unread
     * column. When ignoreCustomerPayment is true, the attachment, line item and payment lookups
     * are skipped and those arrays stay null.
     */
    int cursorToPOJO(final RecurringInvoice data,
            final Cursor cursor,
            final String guid,
            int i,
            final boolean ignoreCustomerPayment) {
        final String customerGuid = cursor.getString(i++);
        data.mInvoiceType = Const.getInvoiceType(cursor.getInt(i++));
        data.setInvoiceNumber(cursor.getString(i++));
        data.setInvoiceDay(DateUtils.parseISO(cursor.getString(i++)));
        final double total = cursor.getDouble(i++);
        data.setTotal(total);
        // These child lookups query other tables by this record's guid and do not advance i, so
        // they can sit between column reads without shifting indices.
        final ArrayList<Attachment> attachments = ignoreCustomerPayment
            ? null
            : AttachmentDB.get().getRecordsForParentGuid(guid);
        data.mAttachments = attachments == null
            ? null
            : attachments.toArray(new Attachment[attachments.size()]);
        data.setComment(cursor.getString(i++));
        data.mContactGuid = cursor.getString(i++);
        data.mCurrencySymbol = cursor.getString(i++);
        data.mRecipientEmail = cursor.getString(i++);
        data.mSecondaryEmail = cursor.getString(i++);
        final ArrayList<LineItem> lineItems = ignoreCustomerPayment
            ? null
            : LineItemDB.get().getRecordsForParentGuid(guid);
        data.mLineItems = lineItems == null
            ? null
            : lineItems.toArray(new LineItem[lineItems.size()]);
        final ArrayList<Payment> payments = ignoreCustomerPayment
            ? null
            : PaymentDB.get().getRecordsForParentGuid(guid);
        data.mPayments = payments == null
            ? null
            : payments.toArray(new Payment[payments.size()]);
        // Kept until the end, so the Tax record is resolved only after all columns have been read.
        final String taxCode = cursor.getString(i++);
        data.setTermsCode(cursor.getString(i++));
        data.mInvoiceURL = cursor.getString(i++);
        // Converts the stored seconds back to milliseconds; a stored 0 gives the epoch instant,
        // not null.
        final long epoch = cursor.getInt(i++) * 1000L;
        data.mCreatedOn = new Date(epoch);
        data.mInvoiceClassGuid = cursor.getString(i++);
        data.mDueDay = DateUtils.parseISO(cursor.getString(i++));
        // The customer is resolved by guid through CustomerDB, and the tax by code through TaxDB,
        // which matches on its code column.
        data.setCustomer(CustomerDB.get().getRecordForGuid(customerGuid));
        data.setTax(TaxDB.get().getRecordForCode(taxCode));
        // Only when the child records were skipped is the stored total set again, after
        // setCustomer and setTax have run.
        if (ignoreCustomerPayment) data.setTotal(total);
        return i;
    }
}
