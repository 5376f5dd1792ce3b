/*
 * A lightweight invoice record with only the fields needed to list invoices. It can be built from
 * a database cursor row, from a full Invoice, or from server JSON through onExpand. All three
 * paths fill the same private fields, and json() returns null, so a summary is never serialized
 * back. The job/company name split and a null recurring guid are handled the same way by the JSON
 * and Invoice paths.
 */
package com.dalmelio.api.model;

import android.database.Cursor;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.dalmelio.data.model.AbstractData;
import com.dalmelio.data.model.Invoice;
import com.dalmelio.util.Const;
import com.dalmelio.util.DateUtils;
import com.dalmelio.util.TextUtil;

import org.json.JSONObject;
import org.threeten.bp.LocalDate;

@SuppressWarnings("WeakerAccess")
public class InvoiceSummary extends AbstractData
{
	/**
	 * Reads 12 consecutive columns starting at position, in a fixed order: invoice number,
	 * company, job, customer guid, total, balance, invoice date, due date, type id, status, send
	 * status and recurring guid. The query must select them in exactly this order. For example,
	 * position 3 reads columns 3 through 14.
	 */
	public static InvoiceSummary fromDBRecord(long solutionId, String guid, Cursor cursor,
		int position)
	{
		InvoiceSummary invoice = new InvoiceSummary(solutionId, guid, null);
		invoice.mInvoiceNumber = cursor.getString(position++);
		invoice.mCompanyName = cursor.getString(position++);
		invoice.jobName = cursor.getString(position++);
		invoice.mCustomerGuid = cursor.getString(position++);
		invoice.mTotal = new Amount(cursor.getDouble(position++)); 
		invoice.mBalance = new Amount(cursor.getDouble(position++)); 
		invoice.mInvoiceDay = DateUtils.parseISO(cursor.getString(position++));
		invoice.mDueDay = DateUtils.parseISO(cursor.getString(position++));
		invoice.mInvoiceType = Const.getInvoiceType(cursor.getInt(position++));
		invoice.mStatus = Const.getInvoiceStatus(cursor.getString(position++));
		invoice.mSendStatus = Const.getInvoiceStatus(cursor.getString(position++));
		// Last column, so position is not advanced.
		invoice.recurringInvoiceGuid = cursor.getString(position);
		return invoice;
	}

	/**
	 * Create summary from an invoice
	 *
	 * @param invoice Complete invoice
	 * @return Summary
	 */
	public static InvoiceSummary fromInvoice(Invoice invoice)
	{
		// Uses -1 as solutionId, like fromJSON.
		InvoiceSummary clone = new InvoiceSummary(-1L, invoice.getGuid(), null);
		clone.mInvoiceNumber = invoice.getInvoiceNumber();
		clone.mCompanyName = invoice.getCompanyName();
		// A job name is set only when the customer has a parent. The customer's own name then
		// becomes the job, while mCompanyName comes from the invoice.
		if (invoice.getCustomer() != null &&
			invoice.getCustomer().getParent() != null)
		{
			clone.jobName = invoice.getCustomer().mCompanyName;
		}
		clone.mCustomerGuid = invoice.getCustomerGuid();
		clone.mTotal = new Amount(invoice.getTotal());
		clone.mBalance = invoice.getBalance();
		clone.mInvoiceDay = invoice.getInvoiceDay();
		clone.mDueDay = invoice.mDueDay;
		clone.mInvoiceType = invoice.mInvoiceType;
		clone.mStatus = invoice.mStatus;
		clone.mSendStatus = invoice.mSendStatus;
		clone.recurringInvoiceGuid = invoice.recurringInvoiceGuid;
		return clone;
	}

	/**
	 * Create summary directly from invoice summary JSON
	 *
	 * @param summaryJson Data from server
	 * @return Summary
	 */
	public static InvoiceSummary fromJSON(JSONObject summaryJson)
	{
		// The constructor only stores the JSON. Fields stay empty until expand() runs.
		InvoiceSummary summary = new InvoiceSummary(-1L, null, summaryJson);
		summary.expand();
		return summary;
	}

	private InvoiceSummary(long solutionId, String guid, JSONObject json)
	{
		super(json, guid, solutionId);
	}
	
	@Override
	protected void onExpand(JSONObject json)
	{
		super.onExpand(json);
		mInvoiceNumber = json.optString("invoicenumber");
		// When parent_companyname is present, the customer is a job under a parent. For example,
		// parent "Acme" with companyname "Site B" gives company Acme and job Site B.
		if (TextUtil.isEmpty(json.optString("parent_companyname")))
		{
			mCompanyName = TextUtil.trim(json.optString("companyname"));
		}
		else
		{
			jobName = TextUtil.trim(json.optString("companyname"));
			mCompanyName = TextUtil.trim(json.optString("parent_companyname"));
		}
		mCustomerGuid = TextUtil.trim(json.optString("customerguid"));
		mInvoiceDay = DateUtils.parseISO(json.optString("invoicedate"));
		// A missing total or balance becomes NaN through optDouble.
		mTotal = new Amount(json.optDouble("total"));
		mBalance = new Amount(json.optDouble("balance"));
		mDueDay = DateUtils.parseISO(json.optString("duedate"));
		// A missing or unparsable due date is reported to Crashlytics but not rejected, so isLate
		// later receives null.
		if (mDueDay == null)
		{
			FirebaseCrashlytics.getInstance().recordException(new Exception("dueDay == null, invoiceSummary - " + json.toString() + ", class - " + getClass().getSimpleName()));
		}
		mInvoiceType = Const.getInvoiceType(json.optInt("invoicetypeid"));
		mStatus = Const.getInvoiceStatus(json.optString("status"));
		// A null status is also only reported, and the summary keeps a null status.
		if (mStatus == null)
		{
			FirebaseCrashlytics.getInstance().recordException(new Exception("status == null, invoiceSummary - " + json.toString() + ", class - " + getClass().getSimpleName()));
		}
		Const.InvoiceStatus status = Const.getInvoiceStatus(json.optString("send_status"));
		// An absent or unrecognised send_status falls back to Submitted, unlike mStatus, which may
		// stay null.
		mSendStatus = (status != null) ? status : Const.InvoiceStatus.Submitted;
		recurringInvoiceGuid = TextUtil.trim(json.optString("recurring_invoice_guid"));
		// optString turns a JSON null into the text "null" and a missing key into an empty
		// string. Mapping them back keeps hasRecurring false.
		if (TextUtil.isEmpty(recurringInvoiceGuid) || recurringInvoiceGuid.equals("null"))
		{
			recurringInvoiceGuid = null;
		}
	}
	
	public boolean isLate()
	{
		// Only the Invoice type can be late. Other invoice types return false whatever their due
		// date.
		return (mInvoiceType == Const.InvoiceType.Invoice && DateUtils.isLate(mDueDay));
	}

	public String getCompanyName()
	{
		return mCompanyName;
	}

	public String getJobName()
	{
		return jobName;
	}

	public String getmCustomerGuid()
	{
		return mCustomerGuid;
	}

	public LocalDate getInvoiceDay()
	{
		return mInvoiceDay;
	}

	public LocalDate getDueDay()
	{
		return mDueDay;
	}

	public String getInvoiceNumber()
	{
		return mInvoiceNumber;
	}

	public Const.InvoiceType getInvoiceType()
	{
		return mInvoiceType;
	}

	public Const.InvoiceStatus getStatus()
	{
		return mStatus;
	}

	public Amount getTotal()
	{
		return mTotal;
	}

	public Amount getBalance()
	{
		return mBalance;
	}

	public Const.InvoiceStatus getSendStatus()
	{
		return mSendStatus;
	}

	public void setSendStatus(Const.InvoiceStatus sendStatus)
	{
		this.mSendStatus = sendStatus;
	}

	public boolean hasRecurring()
	{
		return recurringInvoiceGuid != null;
	}

	/**
	 * Null when the invoice belongs to no recurring series. hasRecurring depends on this.
	 */
	public String recurringInvoiceGuid;

	private String mInvoiceNumber;
	private String mCompanyName;
	private String jobName;
	private String mCustomerGuid;
	private LocalDate mInvoiceDay;
	private LocalDate mDueDay;
	private Amount mTotal;
	private Amount mBalance;
	private Const.InvoiceType mInvoiceType;
	private Const.InvoiceStatus mStatus;
	private Const.InvoiceStatus mSendStatus;

	@Override
	public JSONObject json(AbstractModel.ActionMode actionMode)
	{
		return (null);
	}
}
