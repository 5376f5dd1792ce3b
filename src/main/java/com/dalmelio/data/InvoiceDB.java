/*
 * Stores invoices and keeps InvoiceSummaryDB in step: each invoice added also adds a summary built
 * from it, and each invoice deleted also deletes the summary with the same guid. Invoices come
 * from the API in one of two ways. loadInvoices fetches a summary list and then the full invoices
 * in chunks of guids. loadInvoicesPaged fetches pages of 100. onGetData rebuilds an Invoice from a
 * row and attaches its customer and tax. Unless only a summary is asked for, it also attaches
 * attachments, line items and payments, read from their own tables by the invoice guid. Queries
 * filter by type, status, creation date range or a text filter.
 */
package com.dalmelio.data;

import android.content.ContentValues;
import android.database.Cursor;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.dalmelio.api.GetDocumentsPaged;
import com.dalmelio.api.GetInvoiceList;
import com.dalmelio.api.GetInvoices;
import com.dalmelio.api.model.InvoicePage;
import com.dalmelio.api.model.InvoiceSummary;
import com.dalmelio.data.model.Attachment;
import com.dalmelio.data.model.Customer;
import com.dalmelio.data.model.Invoice;
import com.dalmelio.data.model.LineItem;
import com.dalmelio.data.model.Payment;
import com.dalmelio.util.Const;
import com.dalmelio.util.Const.InvoiceStatus;
import com.dalmelio.util.Const.InvoiceType;
import com.dalmelio.util.DateUtils;
import com.dalmelio.util.DeveloperUtils;
import com.dalmelio.util.TextUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import timber.log.Timber;

public class InvoiceDB extends AbstractDB<Invoice> {

	static final String TABLE_NAME = "invoice";
	static final String COL_CUSTOMER_GUID = "customer_guid";
	static final String COL_TYPE = "type";
	static final String COL_INVOICE_NUMBER = "invoice_number";
	static final String COL_STATUS = "status";
	static final String COL_SEND_DATE = "send_date";
	static final String COL_DAY = "day";
	static final String COL_TOTAL = "total";
	static final String COL_COMMENT = "comment";
	static final String COL_CONTACT_GUID = "contact_guid";
	static final String COL_CURRENCY_SYMBOL = "currency_symbol";
	static final String COL_EMAIL = "email";
	static final String COL_EMAIL2 = "email2";
	static final String COL_TAX_CODE = "tax_code";
	static final String COL_TERMS_CODE = "terms_code";
	static final String COL_URL = "url";
	static final String COL_CREATED_ON = "created_on";
	static final String COL_INVOICE_CLASS_GUID = "invoiceclassguid";
	static final String COL_SEND_STATUS = "send_status";
	static final String COL_DUE_DATE = "due_date";
	static final String COL_RECURRING_INVOICE_GUID = "recurring_invoice_guid";


	/**
	 * created_on holds seconds since the epoch, not milliseconds.
	 */
	static final String CREATE_COMMAND =
			COL_CUSTOMER_GUID + " TEXT, " +
					COL_TYPE + " INTEGER, " +
					COL_INVOICE_NUMBER + " TEXT, " +
					COL_STATUS + " TEXT, " +
					COL_SEND_DATE + " TEXT, " +
					COL_DAY + " INTEGER, " +
					COL_TOTAL + " REAL, " +
					COL_COMMENT + " TEXT, " +
					COL_CONTACT_GUID + " TEXT, " +
					COL_CURRENCY_SYMBOL + " TEXT, " +
					COL_EMAIL + " TEXT, " +
					COL_EMAIL2 + " TEXT, " +
					COL_TAX_CODE + " TEXT, " +
					COL_TERMS_CODE + " TEXT, " +
					COL_URL + " TEXT, " +
					COL_CREATED_ON + " INTEGER, " +
					COL_INVOICE_CLASS_GUID + " TEXT, " +
					COL_SEND_STATUS + " TEXT, " +
					COL_DUE_DATE + " TEXT, " +
					COL_RECURRING_INVOICE_GUID + " TEXT";

	/**
	 * This order must match the sequence of reads in onGetData.
	 */
	static final String[] COLUMN_NAMES = new String[] {
			COL_CUSTOMER_GUID,COL_TYPE,COL_INVOICE_NUMBER,COL_STATUS,COL_SEND_DATE,COL_DAY,COL_TOTAL,COL_COMMENT,
			COL_CONTACT_GUID,COL_CURRENCY_SYMBOL,COL_EMAIL,COL_EMAIL2,COL_TAX_CODE,COL_TERMS_CODE,COL_URL,COL_CREATED_ON,
			COL_INVOICE_CLASS_GUID,COL_SEND_STATUS,COL_DUE_DATE,COL_RECURRING_INVOICE_GUID
	};

	static final String[] INDEX_EXPRESSIONS = new String[] {
			COL_CUSTOMER_GUID,INDEX_NORMAL,
			COL_INVOICE_NUMBER,INDEX_NORMAL,
			COL_TYPE,INDEX_NORMAL
	};


	/**
	 * Takes the whole table definition, so the same invoice mapping can serve a table other than
	 * "invoice".
	 */
	public InvoiceDB(String table,String[] columns,String createcmd,String[] indices,String orderby,String pivotcol) {
		super(table,columns,createcmd,indices,orderby,pivotcol);
	}

	public InvoiceDB() {
		// Newest first: by day descending, then by invoice number descending. invoice_number is
		// the pivot column.
		this(TABLE_NAME,COLUMN_NAMES,CREATE_COMMAND,INDEX_EXPRESSIONS,COL_DAY + " DESC, " + COL_INVOICE_NUMBER + " DESC",COL_INVOICE_NUMBER);
	}

	public static InvoiceDB get() {
		return (InvoiceDB)get(TABLE_NAME);
	}

	public int loadInvoices(InvoiceType invoicetype,String invoiceclass) {
		final String type = Const.getInvoiceTypeParam(invoicetype);
		DeveloperUtils.dbg(getClass(),"getting " + type + "s");
		int count = 0;

		// If the list call returns null, nothing is fetched and 0 is returned.
		ArrayList<InvoiceSummary> summaries = new GetInvoiceList(invoicetype,invoiceclass).getAll();

		if (summaries != null) {
			List<String> guids = new ArrayList<>();

			for (InvoiceSummary summary : summaries) {
				// expand is called before hasGuid, and summaries without a guid are skipped.
				summary.expand();
				if (summary.hasGuid()) guids.add(summary.getGuid());
			}

			if (!guids.isEmpty()) {
				GetInvoices getinvoices = new GetInvoices();
				int guidcount = guids.size();
				int chunk = Const.MAX_INVOICES_TO_FETCH_AT_ONCE;
				// Number of requests, rounded up. With 250 guids and a chunk size of 100, parts is
				// 3.
				int parts = (int)Math.ceil((double)guidcount / (double)chunk);

				// Full invoices are fetched in chunks of guids; the last chunk takes the remainder
				for (int p = 0,pos = 0; p < parts; p++) {
					// For 250 guids with chunk 100, the end positions are 100, 200 and then 250:
					// at pos 200, the test 300 > 249 picks the remaining 50.
					int end = pos + (pos + chunk > guidcount - 1 ? guidcount - pos : chunk);
					List<String> subguids = guids.subList(pos,end);
					String[] substrings = subguids.toArray(new String[subguids.size()]);
					// The count sums what addRecords reports for each chunk.
					count += addRecords(getinvoices.getData(substrings));
					pos = end;
				}
			}
		}

		return count;
	}

	public int loadInvoicesPaged(InvoiceType invoicetype) {
		return loadInvoicesPaged(invoicetype,null);
	}

	public int loadInvoicesPaged(InvoiceType invoicetype,String invoiceclass) {
		final String type = Const.getInvoiceTypeParam(invoicetype);
		Timber.d("getting %ss", type);
		int count = 0;

		GetDocumentsPaged getpage = new GetDocumentsPaged(invoicetype);

		// The first request is page 1 with a page size of 100.
		InvoicePage page = getpage.getDocumentsPaged(1L,100L,invoiceclass);

		if (page != null) {
			addRecords(page.invoices);
			// Unlike loadInvoices, the count here is the number of invoices received, not the
			// value returned by addRecords.
			count += page.invoices.size();

			// Pages are fetched while the earlier pages cover fewer than totalCount. For
			// totalCount 250, pages 2 and 3 are fetched, and at p = 4 the test 300 < 250 fails. A
			// null page ends the loop early.
			for (int p = 2; page != null && (p - 1) * 100 < page.totalCount; p++) {
				page = getpage.getDocumentsPaged(p,100L,invoiceclass);
				if (page != null) {
					addRecords(page.invoices);
					count += page.invoices.size();
				}
			}
		}

		return count;
	}

	public Cursor findAllForType(InvoiceType invoiceType) {
		return find(COL_TYPE,Const.getInvoiceTypeId(invoiceType));
	}

	public Cursor findAllForTypeAndStatus(InvoiceType invoiceType,InvoiceStatus invoiceStatus) {
		// A null status falls back to a type-only query. Here the type is written as ordinal() + 1
		// and the status code is quoted inline.
		return invoiceStatus == null ? findAllForType(invoiceType) : find(
				COL_TYPE + " = " + (invoiceType.ordinal() + 1) + " AND " + COL_STATUS + " = '" + Const.getInvoiceStatusCode(invoiceStatus) + "'",
				getDefaultColumns()
		);
	}

	public Cursor findAllForDateRange(Date from,Date to) {
		// Both dates are converted to epoch seconds to match created_on. SQLite's BETWEEN includes
		// both ends.
		return find(
				COL_CREATED_ON + " BETWEEN " + from.getTime() / 1000L + " AND " + to.getTime() / 1000L,
				getDefaultColumns()
		);
	}

	@Override
	protected void onGetContentToAdd(Invoice data,ContentValues cv) {
		// Type and invoice number are written only when a row is added, before the superclass adds
		// its values.
		cv.put(COL_TYPE,Const.getInvoiceTypeId(data.mInvoiceType));
		cv.put(COL_INVOICE_NUMBER,data.getInvoiceNumber());
		super.onGetContentToAdd(data,cv);
	}

	@Override
	protected void onGetContentToUpdate(Invoice data,ContentValues cv) {
		cv.put(COL_COMMENT,data.getComment());
		cv.put(COL_CONTACT_GUID,data.mContactGuid);
		cv.put(COL_CURRENCY_SYMBOL,data.mCurrencySymbol);
		cv.put(COL_SEND_DATE,data.getSendDateString());

		final Customer customer = data.getCustomer();

		// When there is no customer, customer_guid is left out of the values instead of being set
		// to null.
		if (customer != null) {
			cv.put(COL_CUSTOMER_GUID,customer.getGuid());
		}

		// A missing creation time is stored as 0, and other times are turned from milliseconds
		// into seconds.
		cv.put(COL_CREATED_ON,data.mCreatedOn == null ? 0L : data.mCreatedOn.getTime() / 1000L);

		cv.put(COL_DAY,data.getInvoiceDay().toString());
		cv.put(COL_EMAIL,data.mRecipientEmail);
		cv.put(COL_EMAIL2,data.mSecondaryEmail);
		cv.put(COL_STATUS,Const.getInvoiceStatusCode(data.mStatus));
		cv.put(COL_TAX_CODE,data.getTaxCode());
		cv.put(COL_TERMS_CODE,data.getTermsCode());
		cv.put(COL_TOTAL,data.getTotal());
		cv.put(COL_URL,data.mInvoiceURL);
		cv.put(COL_INVOICE_CLASS_GUID,data.mInvoiceClassGuid);
		cv.put(COL_SEND_STATUS,Const.getInvoiceStatusCode(data.mSendStatus));
		cv.put(COL_DUE_DATE,DateUtils.format(data.mDueDay));
		cv.put(COL_RECURRING_INVOICE_GUID,data.getRecurringInvoiceGuid());

		// A missing creation time or due day is reported to Crashlytics together with the values
		// being written, and the write still goes ahead.
		if (data.mCreatedOn == null) {
			FirebaseCrashlytics.getInstance().recordException(new Exception("createdOn in invoice == null, invoice - " + cv.toString() + ", class - " +getClass().getSimpleName()));
		}
		if (data.mDueDay == null) {
			FirebaseCrashlytics.getInstance().recordException(new Exception("dueDate in invoice == null, invoice - " + cv.toString() + ", class - " +getClass().getSimpleName()));
		}
		if (data.mDueDay == null) {
			FirebaseCrashlytics.getInstance().recordException(new Exception("dueDate in invoice == null, invoice - " + cv.toString() + ", class - " +getClass().getSimpleName()));
		}
	}

	@Override
	protected boolean onRecordDeleted(Invoice data) {
		final InvoiceSummaryDB db = InvoiceSummaryDB.get();
		// Removes the summary that has the same guid as the deleted invoice.
		db.deleteRecord(db.getRecordForGuid(data.getGuid()));
		return super.onRecordDeleted(data);
	}

	@Override
	protected boolean onRecordAdded(Invoice data,long rowid) {
		final InvoiceSummaryDB abdb = InvoiceSummaryDB.get();
		// Each added invoice also adds a summary built from that invoice.
		final InvoiceSummary summary = InvoiceSummary.fromInvoice(data);
		abdb.addRecord(summary);
		return super.onRecordAdded(data,rowid);
	}

	@Override
	protected Invoice onGetData(Cursor c,String guid,long rowid,int offset,boolean summaryOnly) {
		int col = offset;
		final Invoice i = new Invoice(guid,rowid);
		// The customer guid is kept until the end, where it is used to look up the Customer
		// record.
		final String cguid = c.getString(col++);
		i.mInvoiceType = Const.getInvoiceType(c.getInt(col++));
		i.setInvoiceNumber(c.getString(col++));
		i.mStatus = Const.getInvoiceStatus(c.getString(col++));
		i.setSendDate(c.getString(col++));
		i.setInvoiceDay(DateUtils.parseISO(c.getString(col++)));
		final double total = c.getDouble(col++);
		i.setTotal(total);
		// Child records are loaded by the invoice guid only when summaryOnly is false. Otherwise
		// the array stays null, and so do line items and payments.
		final ArrayList<Attachment> attachments = summaryOnly ? null : AttachmentDB.get().getRecordsForParentGuid(guid);
		i.mAttachments = attachments == null ? null : attachments.toArray(new Attachment[attachments.size()]);
		i.setComment(c.getString(col++));
		i.mContactGuid = c.getString(col++);
		i.mCurrencySymbol = c.getString(col++);
		i.mRecipientEmail = c.getString(col++);
		i.mSecondaryEmail = c.getString(col++);
		final ArrayList<LineItem> items = summaryOnly ? null : LineItemDB.get().getRecordsForParentGuid(guid);
		i.mLineItems = items == null ? null : items.toArray(new LineItem[items.size()]);
		final ArrayList<Payment> payments = summaryOnly ? null : PaymentDB.get().getRecordsForParentGuid(guid);
		i.mPayments = payments == null ? null : payments.toArray(new Payment[payments.size()]);
		// The tax code is kept until the end, where it is used to look up the tax record.
		final String tax = c.getString(col++);
		i.setTermsCode(c.getString(col++));
		i.mInvoiceURL = c.getString(col++);
		// Stored seconds are multiplied back into milliseconds for the Date.
		i.mCreatedOn = new Date(Long.valueOf(c.getInt(col++)) * 1000);
		i.mInvoiceClassGuid = c.getString(col++);
		i.mSendStatus = Const.getInvoiceStatus(c.getString(col++));
		i.mDueDay = DateUtils.parseISO(c.getString(col++));
		i.setRecurringInvoiceGuid(c.getString(col));
		i.setCustomer(CustomerDB.get().getRecordForGuid(cguid));
		i.setTax(TaxDB.get().getRecordForCode(tax));
		// When summaryOnly is true, the total read from the row is applied again after setCustomer
		// and setTax, so it is the last total set.
		if (summaryOnly) i.setTotal(total);
		return i;
	}

	public Cursor search(InvoiceType type,InvoiceStatus status,String filter) {
		// An empty filter lists by type and optional status. Any other filter is turned into a
		// wildcard expression for onSearch.
		return TextUtil.isEmpty(filter) ? findAllForTypeAndStatus(type,status) : onSearch(type,status,makeWildExpr(filter),getDefaultColumns());
	}

	protected Cursor onSearch(InvoiceType type,InvoiceStatus status,String expr,String[] columns) {
		// The where clause always starts with the type condition, and the text match that follows
		// is wrapped in parentheses so its OR does not bind to the type.
		String where = whereEquals(COL_TYPE,Const.getInvoiceTypeId(type)) + " AND ";
		// Matches either the customer's company name or the invoice number
		String subexpr = COL_CUSTOMER_GUID + " IN (SELECT guid FROM customer WHERE " + whereLike("company_name",expr) + ")";
		subexpr += " OR " + whereLike(COL_INVOICE_NUMBER,expr);
		where += "(" + subexpr + ")";
		// The status condition is added only when a status is given.
		if (status != null) where += " AND " + whereEquals(COL_STATUS,Const.getInvoiceStatusCode(status));
		return find(where,columns);
	}
}
