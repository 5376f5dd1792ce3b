/*
 * Stores invoice summaries in the invoice_summary table on top of AbstractDB. onGetContentToUpdate
 * maps each InvoiceSummary to a row, and onGetData maps a row back through
 * InvoiceSummary.fromDBRecord. The query methods build SQL WHERE text from small helpers for type,
 * status, customer and search text, then pass it to the inherited find, so each result is a Cursor
 * owned by the caller. The two delete methods first read the matching rows into InvoiceSummary
 * objects and then delete them one at a time.
 */
package com.dalmelio.data;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.dalmelio.api.model.InvoiceSummary;
import com.dalmelio.data.model.Customer;
import com.dalmelio.util.Const;
import com.dalmelio.util.TextUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Column names and functions for Invoice Summary DB
 */
public class InvoiceSummaryDB extends AbstractDB<InvoiceSummary> {
    private static final String TABLE_NAME = "invoice_summary";

    /**
     * Names the same column as COL_INVOICE_NUMBER; it is passed to the base class as the last
     * constructor argument and is also used as a sort key and a search column.
     */
    private static final String INDEX_ID = "invoice_number";

    private static final String COL_INVOICE_NUMBER = "invoice_number";
    private static final String COL_COMPANY_NAME = "company_name";
    private static final String COL_JOB_NAME = "job_name";
    private static final String COL_CUSTOMER_GUID = "customer_guid";
    private static final String COL_TOTAL = "total";
    private static final String COL_BALANCE = "balance";
    private static final String COL_INVOICE_DAY = "invoice_date";
    private static final String COL_DUE_DAY = "due_date";
    private static final String COL_RECURRING_INVOICE_GUID = "recurring_invoice_guid";
    private static final String COL_INVOICE_TYPE_ID = "invoice_type_id";
    private static final String COL_STATUS = "status";
    private static final String COL_SEND_STATUS = "send_status";

    /**
     * Kept in the same order as the column definitions in CREATE_QUERY.
     */
    private static final String[] COLUMN_NAMES = new String[] {
        COL_INVOICE_NUMBER,
        COL_COMPANY_NAME,
        COL_JOB_NAME,
        COL_CUSTOMER_GUID,
        COL_TOTAL,
        COL_BALANCE,
        COL_INVOICE_DAY,
        COL_DUE_DAY,
        COL_INVOICE_TYPE_ID,
        COL_STATUS,
        COL_SEND_STATUS,
        COL_RECURRING_INVOICE_GUID
    };

    /**
     * Holds column definitions only, with no table name; totals and balances are REAL, while the
     * two dates and the type id are declared INTEGER.
     */
    private static final String CREATE_QUERY =
        COL_INVOICE_NUMBER + " TEXT, " +
        COL_COMPANY_NAME + " TEXT, " +
        COL_JOB_NAME + " TEXT, " +
        COL_CUSTOMER_GUID + " TEXT, " +
        COL_TOTAL + " REAL, " +
        COL_BALANCE + " REAL, " +
        COL_INVOICE_DAY + " INTEGER, " +
        COL_DUE_DAY + " INTEGER, " +
        COL_INVOICE_TYPE_ID + " INTEGER, " +
        COL_STATUS + " TEXT, " +
        COL_SEND_STATUS + " TEXT, " +
        COL_RECURRING_INVOICE_GUID + " TEXT";

    /**
     * Looks up the shared instance registered under TABLE_NAME and casts it, so the cast fails if
     * a different class is registered under that name.
     */
    public static InvoiceSummaryDB get() {
        return (InvoiceSummaryDB)AbstractDB.get(TABLE_NAME);
    }

    /**
     * Indexes customer_guid for the customer filters; the order text sorts by invoice date newest
     * first, and breaks ties by invoice number descending.
     */
    protected InvoiceSummaryDB() {
        super(
            TABLE_NAME,
            COLUMN_NAMES,
            CREATE_QUERY,
            new String[] {
                COL_CUSTOMER_GUID, INDEX_NORMAL,
            },
            COL_INVOICE_DAY + " DESC, " + INDEX_ID + " DESC",
                INDEX_ID);
    }

    @Override
    protected InvoiceSummary onGetData(Cursor cursor, String guid, long id, int colIndex, boolean hasData) {
        return InvoiceSummary.fromDBRecord(id, guid, cursor, colIndex);
    }

    @Override
    protected void onGetContentToUpdate(InvoiceSummary entity, ContentValues cv) {
        cv.put(COL_INVOICE_NUMBER, entity.getInvoiceNumber());
        cv.put(COL_COMPANY_NAME, entity.getCompanyName());
        cv.put(COL_JOB_NAME, entity.getJobName());
        cv.put(COL_CUSTOMER_GUID, entity.getmCustomerGuid());
        cv.put(COL_TOTAL, entity.getTotal().getAmount());
        cv.put(COL_BALANCE, entity.getBalance().getAmount());
        // Day values are written in their toString form; status and send status both go through
        // getInvoiceStatusCode.
        cv.put(COL_INVOICE_DAY, entity.getInvoiceDay().toString());
        cv.put(COL_DUE_DAY, entity.getDueDay().toString());
        cv.put(COL_INVOICE_TYPE_ID, Const.getInvoiceTypeId(entity.getInvoiceType()));
        cv.put(COL_STATUS, Const.getInvoiceStatusCode(entity.getStatus()));
        cv.put(COL_SEND_STATUS, Const.getInvoiceStatusCode(entity.getSendStatus()));
        cv.put(COL_RECURRING_INVOICE_GUID, entity.recurringInvoiceGuid);
    }

    /**
     * Filters on the type id alone, through the base class's column/value overload of find, so
     * rows of every status come back.
     */
    public Cursor findAllOfType(Const.InvoiceType invoiceType) {
        return find(COL_INVOICE_TYPE_ID, Const.getInvoiceTypeId(invoiceType));
    }
    
    public Cursor findAllOfTypeAndStatus(Const.InvoiceType invoiceType, Const.InvoiceStatus status) {
        return find(whereForTypeAndStatus(invoiceType, status), getDefaultColumns());
    }
    
    /**
     * Joining with AND keeps both filters; whereForCustomer wraps its OR in parentheses so that OR
     * can't widen the type and status match.
     */
    public Cursor findAllForCustomerTypeAndStatus(Customer customer, Const.InvoiceType invoiceType, Const.InvoiceStatus status) {
        return find(whereForTypeAndStatus(invoiceType, status) + " AND " + whereForCustomer(customer), getDefaultColumns());
    }
    
    /**
     * Matches invoices billed to the customer itself, or to any customer whose parent_guid is this
     * customer's guid; only one level of children is covered.
     */
    private String whereForCustomer(Customer customer) {
        return "(" + whereEquals(COL_CUSTOMER_GUID, customer.getGuid()) + " OR "
                + COL_CUSTOMER_GUID + " IN (SELECT guid FROM customer"
                + " WHERE " + whereEquals("parent_guid", customer.getGuid()) + "))";
    }

    /**
     * A query that TextUtil.isEmpty treats as empty falls back to the plain type and status list.
     * The parentheses around the search clause matter: without them "type AND status AND a OR b OR
     * c" would match any row where b or c held, whatever its type.
     */
    public Cursor search(Const.InvoiceType invoiceType, Const.InvoiceStatus status, String query) {
        if (TextUtil.isEmpty(query))
            return findAllOfTypeAndStatus(invoiceType, status);
        return find(whereForTypeAndStatus(invoiceType, status) + " AND (" + whereForSearchQuery(query) + ")", getDefaultColumns());
    }
    
    /**
     * A null status drops the status condition, so every status of the given type matches.
     */
    private static String whereForTypeAndStatus(Const.InvoiceType invoiceType, Const.InvoiceStatus status) {
        String where = whereEquals(COL_INVOICE_TYPE_ID, String.valueOf(Const.getInvoiceTypeId(invoiceType)));
        if (status != null)
            where += " AND " + whereEquals(COL_STATUS, Const.getInvoiceStatusCode(status));
        return where;
    }
    
    /**
     * Rows are gathered into a list first and deleted after the loop, so no delete runs while the
     * cursor is still being walked; a null cursor means nothing is deleted.
     */
    public void deleteItemsForType(Const.InvoiceType invoiceType) {
        Cursor cursor = find(whereType(invoiceType), getDefaultColumns());
        if (cursor != null) {
            List<InvoiceSummary> items = new ArrayList<InvoiceSummary>();
            for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext())
                items.add(getSummaryData(cursor));
            for (InvoiceSummary i : items)
                deleteRecord(i);
            cursor.close();
        }
    }

    /**
     * Deletes rows of the given type whose guid is absent from guidList. An empty list returns at
     * once, so nothing is deleted, rather than every row of that type. For example, ["A1", "B'2"]
     * builds guid NOT IN ('A1', 'B''2'); a null entry becomes the literal 'null' through
     * String.valueOf.
     */
    public void deleteItemsNotInGuidsWithType(List<String> guidList, Const.InvoiceType invType) {
        if (guidList.isEmpty())
            return;
        // escape single quotes so a guid can't break out of its SQL literal
        List<String> quotedGuids = new ArrayList<String>();
        for (String guid : guidList)
            quotedGuids.add("'" + String.valueOf(guid).replace("'", "''") + "'");
        Cursor cursor = find("guid NOT IN (" + TextUtils.join(", ", quotedGuids) + ") AND " +
                COL_INVOICE_TYPE_ID + " = '" + Const.getInvoiceTypeId(invType) + "'", getDefaultColumns());
        // Uses the same collect-then-delete pattern as deleteItemsForType and closes the cursor
        // afterwards.
        if (cursor != null) {
            List<InvoiceSummary> items = new ArrayList<InvoiceSummary>();
            for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext())
                items.add(getSummaryData(cursor));
            for (InvoiceSummary i : items)
                deleteRecord(i);
            cursor.close();
        }
    }
    
    private static String whereType(Const.InvoiceType invoiceType) {
        return whereEquals(COL_INVOICE_TYPE_ID, String.valueOf(Const.getInvoiceTypeId(invoiceType)));
    }

    /**
     * Wraps the query in wildcards for the company name, job name and invoice number columns; a
     * match in any one of them is enough.
     */
    private static String whereForSearchQuery(String query) {
        return whereLike(COL_COMPANY_NAME, makeWildExpr(query), false) + " OR " +
                whereLike(COL_JOB_NAME, makeWildExpr(query), false) + " OR " +
                whereLike(INDEX_ID, makeWildExpr(query), false);
    }

    /**
     * Computes the type id as Invoice's ordinal plus one instead of calling
     * Const.getInvoiceTypeId; an ordinal of 0 gives 1. Quotes in the guid are doubled, and the
     * status and text filters are added only when they are present.
     */
    public Cursor findForRecurringInvoice(String recurringInvoiceGuid, Const.InvoiceStatus status, String query) {
        String where = COL_RECURRING_INVOICE_GUID + " = '" + String.valueOf(recurringInvoiceGuid).replace("'", "''") + "' AND " +
                COL_INVOICE_TYPE_ID + " = " + (Const.InvoiceType.Invoice.ordinal() + 1);
        if (status != null)
            where += " AND " + COL_STATUS + " = '" + Const.getInvoiceStatusCode(status) + "'";
        if (!TextUtil.isEmpty(query))
            where += " AND " + whereForQuery(makeWildExpr(query));
        return find(where, getDefaultColumns());
    }

    /**
     * Expects a query that is already wildcard-wrapped. It matches either the invoice number or
     * the company_name of the invoice's customer, looked up through a subquery on the customer
     * table.
     */
    private String whereForQuery(String query) {
        return "(" + COL_CUSTOMER_GUID + " IN (SELECT guid FROM customer WHERE " +
                        whereLike("company_name", query, false) + ") OR " +
                whereLike(COL_INVOICE_NUMBER, query, false) + ")";
    }
}
