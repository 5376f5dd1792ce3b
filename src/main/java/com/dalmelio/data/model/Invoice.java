/*
 * Represents one invoice and keeps its header fields, customer, line items, payments and
 * attachments together. onExpand fills it from a JSON map, and onGetJSON writes it back out.
 * recalc derives the subtotal, tax, total, balance and sometimes the status from the line items,
 * the tax code, company and customer tax flags, and the payments; the mutators that change lines,
 * payments or tax call it. Most mutators also set the edited flag, which expand() and a successful
 * onRecordAdded clear. The add and delete callbacks repeat the table work for the attachment, line
 * item, payment (and on add, customer) rows tied to this invoice's guid.
 */
package com.dalmelio.data.model;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.dalmelio.App;
import com.dalmelio.api.DeleteAttachments;
import com.dalmelio.api.model.AbstractModel;
import com.dalmelio.api.model.Amount;
import com.dalmelio.api.model.Company;
import com.dalmelio.api.model.Quantity;
import com.dalmelio.data.AttachmentDB;
import com.dalmelio.data.ContactDB;
import com.dalmelio.data.CustomerDB;
import com.dalmelio.data.InvoiceClassDB;
import com.dalmelio.data.LineItemDB;
import com.dalmelio.data.PaymentDB;
import com.dalmelio.data.TaxDB;
import com.dalmelio.data.TermsDB;
import com.dalmelio.data.preferences.AppPreferences;
import com.dalmelio.util.Const;
import com.dalmelio.util.DateUtils;
import com.dalmelio.util.IProgressMonitor;
import com.dalmelio.util.TextUtil;

import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.threeten.bp.Clock;
import org.threeten.bp.LocalDate;

/**
 * Invoice data object
 */

public class Invoice extends AbstractData
{
	/**
	 * Dirty flag read by isEdited: set by the mutators and by the new-invoice constructor, cleared
	 * by expand() and after onRecordAdded succeeds.
	 */
	private boolean			mEdited = false;

	/**
	 * Built from the first element of the JSON "customer" array; when it has a parent, the billing
	 * getters below prefer the parent's data.
	 */
	public Customer			mCustomer;
	public InvoiceClass		mInvoiceClass;
	/**
	 * These arrays are null rather than zero-length when there are no entries, as onExpand,
	 * deleteLineItem and deletePayment show, so readers must check for null.
	 */
	public LineItem[]		mLineItems;
	public Attachment[]		mAttachments; // attachments
	public Payment[]		mPayments;

	public Const.InvoiceType				mInvoiceType;
	public Const.InvoiceStatus				mStatus, mSendStatus;

	/**
	 * mSendDate holds text in the form yyyy-MM-dd HH:mm:ss in GMT; getSendDate and
	 * setSendDate(Date) convert with that pattern.
	 */
	public String mInvoiceNumber, mTaxCode, mTermsCode, mCustomerGuid, mContactGuid, mRecipientEmail, mInvoiceURL, mCurrencySymbol, mComment, mInvoiceClassGuid, mSecondaryEmail, mSendDate;
	public String recurringInvoiceGuid;

	/**
	 * Derived by recalc: mBalance is mTotal minus the amounts of all payments.
	 */
	public Amount			mSubTotal, mTaxTotal, mTotal, mBalance;

	public LocalDate		mDueDay, mInvoiceDay;
	public Date				mCreatedOn;

	/* constructors */
	public Invoice()
	{
		super();
		mDBKey	= Const.UNKNOWN_DB_KEY;
	}

	/**
	 * Like the children in onExpand, which are built from JSON and then expanded; expand() here
	 * also clears the edited flag.
	 */
	public Invoice(JSONObject object)
	{
		super(object, null, Const.UNKNOWN_DB_KEY);
	}

	public Invoice(String guid, long dbKey)
	{
		super(null, guid, dbKey);
	}

	/**
	 * Starts a new invoice of the given type, dated today in UTC and marked edited. With no source
	 * it takes the default terms code and, for a taxable company only, the default tax code. With
	 * a source it copies the customer, contact, emails, codes, comment, currency, send date,
	 * class, recurring link and the line items, but not the payments, attachments, number, status
	 * or due date.
	 */
	public Invoice(Const.InvoiceType invType, Invoice fromInvoice)
	{
		super(null, null, Const.UNKNOWN_DB_KEY);

		mCreatedOn = new Date();
		mEdited = true; // new invoices considered edits
		mInvoiceDay = LocalDate.now(Clock.systemUTC());

		mInvoiceType = invType;

		if (fromInvoice == null)
		{	// init:
			final TaxDB taxDB = TaxDB.get();
			final TermsDB termsDB = TermsDB.get();

			// set initial values
			if (App.get().getCompany().mIsTaxable && taxDB != null)
				mTaxCode = taxDB.getDefaultCode(); // Taxable only.
			if (termsDB != null)
				mTermsCode = termsDB.getDefaultCode();

			// With no line items the totals and balance all come out as zero; since there are no
			// payments, the status stays null.
			recalc();
		}
		else
		{	// clone from class provided:
			// The guid of this new invoice; it is passed to each LineItem.clone so the copies
			// belong to it rather than to the source.
			final String guid = getGuid();
			mCurrencySymbol = fromInvoice.mCurrencySymbol;
			mComment = fromInvoice.mComment;
			mContactGuid = fromInvoice.mContactGuid;
			mCustomerGuid = fromInvoice.mCustomerGuid;
			mRecipientEmail = fromInvoice.mRecipientEmail;
			mSecondaryEmail = fromInvoice.mSecondaryEmail;
			mTaxCode = fromInvoice.mTaxCode;
			mTermsCode = fromInvoice.mTermsCode;
			mSendDate = fromInvoice.mSendDate;

			final LineItem[] li = fromInvoice.mLineItems;
			final int ln = li == null ? 0 : li.length;

			if (ln > 0)
			{	// clone only LineItems, not Payments
				mLineItems = new LineItem[ln];

				for (int i = 0; i < ln; i++)
					mLineItems[i] = li[i].clone(guid);
			}

			// The amounts and the customer are shared by reference with the source, and no recalc
			// runs, so the totals stay the source's until the next change triggers recalc.
			mBalance = fromInvoice.mBalance;
			mCustomer = fromInvoice.mCustomer;
			mSubTotal = fromInvoice.mSubTotal;
			mTaxTotal = fromInvoice.mTaxTotal;
			mTotal = fromInvoice.mTotal;
			mInvoiceClassGuid = fromInvoice.mInvoiceClassGuid;
			recurringInvoiceGuid = fromInvoice.getRecurringInvoiceGuid();
		}
	}

	/**
	 * Makes a separate copy: onClone copies the base state, strings and enums are assigned, and
	 * each attachment, line item, payment, amount and the customer are cloned one by one. Unlike
	 * the copy constructor it keeps the number, type, statuses, payments, attachments and dates.
	 */
	@Override
	public Invoice clone()
	{
		// Built from a null JSON object; its state comes from onClone and the assignments that
		// follow.
		final Invoice invoice = new Invoice(null);

		invoice.onClone(this); // invoice clone

		// Deep copy members:
		invoice.mCurrencySymbol = mCurrencySymbol;
		invoice.mComment = mComment;
		invoice.mContactGuid = mContactGuid;
		invoice.mCustomerGuid = mCustomerGuid;
		invoice.mInvoiceNumber = mInvoiceNumber;
		invoice.mInvoiceType = mInvoiceType;
		invoice.mInvoiceURL = mInvoiceURL;
		invoice.mRecipientEmail = mRecipientEmail;
		invoice.mSecondaryEmail = mSecondaryEmail;
		invoice.mSendStatus = mSendStatus;
		invoice.mStatus = mStatus;
		invoice.mTaxCode = mTaxCode;
		invoice.mTermsCode = mTermsCode;
		invoice.mInvoiceClassGuid = mInvoiceClassGuid;
		invoice.mSendDate = mSendDate;
		invoice.recurringInvoiceGuid = recurringInvoiceGuid;

		// clone attachments
		final Attachment[] attachments = mAttachments;
		final int alen = attachments == null ? 0 : attachments.length;

		if (alen > 0)
		{
			final Attachment[] cloneAttachments = new Attachment[alen];

			for (int i = 0; i < alen; i++)
				cloneAttachments[i] = mAttachments[i].clone();

			invoice.mAttachments = cloneAttachments;
		}

		// clone lineitems
		final LineItem[] li = mLineItems;
		final int ln = li == null ? 0 : li.length;

		if (ln > 0)
		{
			invoice.mLineItems = new LineItem[ln];

			for (int i = 0; i < ln; i++)
				invoice.mLineItems[i] = mLineItems[i].clone();
		}

		// clone payments
		final Payment[] pa = mPayments;
		final int pln = pa == null ? 0 : pa.length;

		if (pln > 0)
		{
			invoice.mPayments = new Payment[pln];

			for (int i = 0; i < pln; i++)
				invoice.mPayments[i] = mPayments[i].clone();
		}

		// clone amounts
		if (mBalance != null)
			invoice.mBalance = mBalance.clone();
		if (mCustomer != null)
			invoice.mCustomer = mCustomer.clone();
		if (mDueDay != null)
			invoice.mDueDay = LocalDate.from(mDueDay);
		if (mInvoiceDay != null)
			invoice.mInvoiceDay = LocalDate.from(mInvoiceDay);
		if (mSubTotal != null)
			invoice.mSubTotal = mSubTotal.clone();
		if (mTaxTotal != null)
			invoice.mTaxTotal = mTaxTotal.clone();
		if (mTotal != null)
			invoice.mTotal = mTotal.clone();

		return invoice;
	}

	/**
	 * Copies into the instance the caller passes in and returns it. The number, both statuses,
	 * send date and both dates are not copied, and when this invoice has no entries or a null
	 * amount, the target keeps its own array or amount.
	 */
	protected Invoice cloneTo(Invoice invoice)
	{
		invoice.onClone(this); // invoice clone

		// Deep copy members:
		invoice.mCurrencySymbol = mCurrencySymbol;
		invoice.mComment = mComment;
		invoice.mContactGuid = mContactGuid;
		invoice.mCustomerGuid = mCustomerGuid;
		invoice.mInvoiceType = mInvoiceType;
		invoice.mInvoiceURL = mInvoiceURL;
		invoice.mRecipientEmail = mRecipientEmail;
		invoice.mSecondaryEmail = mSecondaryEmail;
		invoice.mTaxCode = mTaxCode;
		invoice.mTermsCode = mTermsCode;
		invoice.mInvoiceClassGuid = mInvoiceClassGuid;
		invoice.recurringInvoiceGuid = recurringInvoiceGuid;

		// clone attachments
		final Attachment[] attachments = mAttachments;
		final int alen = attachments == null ? 0 : attachments.length;

		if (alen > 0)
		{
			final Attachment[] cloneAttachments = new Attachment[alen];

			for (int i = 0; i < alen; i++)
				cloneAttachments[i] = mAttachments[i].clone();

			invoice.mAttachments = cloneAttachments;
		}

		// clone lineitems
		final LineItem[] li = mLineItems;
		final int ln = li == null ? 0 : li.length;

		if (ln > 0)
		{
			invoice.mLineItems = new LineItem[ln];

			for (int i = 0; i < ln; i++)
				invoice.mLineItems[i] = mLineItems[i].clone();
		}

		// clone payments
		final Payment[] pa = mPayments;
		final int pln = pa == null ? 0 : pa.length;

		if (pln > 0)
		{
			invoice.mPayments = new Payment[pln];

			for (int i = 0; i < pln; i++)
				invoice.mPayments[i] = mPayments[i].clone();
		}

		// clone amounts
		if (mBalance != null)
			invoice.mBalance = mBalance.clone();
		if (mCustomer != null)
			invoice.mCustomer = mCustomer.clone();
		if (mSubTotal != null)
			invoice.mSubTotal = mSubTotal.clone();
		if (mTaxTotal != null)
			invoice.mTaxTotal = mTaxTotal.clone();
		if (mTotal != null)
			invoice.mTotal = mTotal.clone();

		return invoice;
	}

	/** Creates a new attachment and appends it to the attachment list */
	public Attachment addNewAttachment(Const.AttachmentType attType, byte[] data, IProgressMonitor monitor)
	{
		// The new attachment gets this invoice's guid as its parent. A null result leaves the
		// array as it was and is returned as is; this method neither sets the edited flag nor
		// calls recalc.
		final Attachment attachment = Attachment.createNewAttachment(getGuid(), attType, data, monitor);

		if (attachment != null)
		{
			final Attachment[] dat = mAttachments;
			final int idx = dat == null ? 0 : dat.length;
			final Attachment[] update = new Attachment[idx + 1];

			// copy existing to new array:
			for (int i = 0; i < idx; i++)
				update[i] = dat[i];

			// add new to end:
			update[idx] = attachment;

			mAttachments = update;
		}

		return attachment;
	}

	/** Call to remove attachment */
	public boolean removeAttachment(Attachment attachment, IProgressMonitor monitor)
	{
		boolean success = false;

		if (attachment != null)
		{
			final String thisGuid = attachment.getGuid();

			attachment.setDeleted();
			attachment.mURL = null; // flag for deletion (no data)

			final DeleteAttachments apiDelAtt = new DeleteAttachments(getGuid());

			apiDelAtt.putData(attachment);

			monitor.onError(apiDelAtt.getError());

			success = apiDelAtt.getError() == null;

			if (success)
			{	// delete table row:
				final AttachmentDB attachmentDB = AttachmentDB.get();

				attachmentDB.deleteRecord(attachment);
				// update array removing attachment
				final Attachment[] dat = mAttachments;
				final int idx = dat.length;
				int delIdx = 0;

				// Kept entries, those without the removed guid, move to the front of the same
				// array, and delIdx counts them. For example, removing the middle one of three
				// gives delIdx 2. With one entry the loop is skipped and delIdx stays 0.
				if (idx > 1) // only compact the array if > 1 items at present
				{
					for (final Attachment m : dat)
					{
						if (m == null || m.hasGuid(thisGuid))
							continue;

						dat[delIdx++] = m;
					}
				}

				// realloc if changes and set to member ref
				if (delIdx < idx)
				{
					Attachment[] update = null;

					if (delIdx > 0)
					{
						update = new Attachment[delIdx];

						// copy existing to new array:
						for (int i = 0; i < delIdx; i++)
							update[i] = mAttachments[i];
					}

					mAttachments = update;
				}
			}
		}

		return success;
	}

	/**
	 * A null line item is ignored; otherwise the array is copied one entry longer, and recalc adds
	 * the new line to the totals.
	 */
	public void addLineItem(LineItem lineItem)
	{
		if (lineItem != null)
		{
			LineItem[] li = mLineItems;

			if (li == null)
				mLineItems = new LineItem[]{lineItem};
			else
			{
				final int len = li.length;
				final LineItem[] update = new LineItem[len + 1];

				for (int i = 0; i < len; i++)
					update[i] = li[i];

				update[len] = lineItem;

				mLineItems = update;
			}

			mEdited = true;
			recalc();
		}
	}

	/**
	 * Nothing happens for a negative index or a null array. An index past the end removes nothing
	 * but still sets the edited flag and runs recalc. Example: deleting index 1 of three items
	 * leaves items 0 and 2; deleting the only item sets the array to null.
	 */
	public void deleteLineItem(int idx)
	{
		if (idx >= 0 && mLineItems != null)
		{
			final int len = mLineItems.length;

			if (idx < len)
			{
				if (len > 1)
				{
					final LineItem[] update = new LineItem[len - 1];
					int ni = 0;

					for (int i = 0; i < len; i++)
					{
						if (i != idx)
							update[ni++] = mLineItems[i];
					}

					mLineItems = update;
				}
				else
					mLineItems = null;
			}
			mEdited = true;
			recalc();
		}
	}

	/**
	 * Callers that change a LineItem in place must call this so the totals and balance reflect the
	 * change.
	 */
	public void onLineItemUpdated()
	{
		mEdited = true;
		recalc();
	}

	/**
	 * Returns the removed payment, or null when the index hits nothing. The recalc that follows
	 * can change the status: a Paid invoice whose balance becomes positive goes back to Submitted.
	 */
	public Payment deletePayment(int idx)
	{
		Payment payment = null;

		if (idx >= 0 && mPayments != null)
		{
			final int len = mPayments.length;

			if (idx < len)
			{
				if (len > 1)
				{
					final Payment[] update = new Payment[len - 1];
					int ni = 0;

					for (int i = 0; i < len; i++)
					{
						final Payment current = mPayments[i];

						if (i == idx)
							payment = current; // return to caller for rollback handling (undo)
						else
							update[ni++] = current;
					}

					mPayments = update;
				}
				else
				{
					payment = mPayments[0];
					mPayments = null;
				}
			}
			mEdited = true;
			recalc();
		}

		return payment;
	}

	public void onPaymentUpdated()
	{
		mEdited = true;
		recalc();
	}

	@Override
	public void expand()
	{
		super.expand();
		mEdited = false; // mark as loaded from webservice, top-level edits should be zero
	}

	public Payment getPayment(int i)
	{
		Payment p = null;

		// Returns null for any index outside the array, or when there are no payments.
		if (i >= 0 && mPayments != null && i < mPayments.length)
			p =  mPayments[i];

		return p;
	}

	public boolean hasPayments()
	{
		return mPayments != null && mPayments.length > 0;
	}

	/**
	 * Trims the invoice's own recipient address and falls back to the customer's primary email
	 * when that is empty.
	 */
	public String getPrimaryEmail()
	{
		String s = TextUtil.trim(mRecipientEmail);

		if (TextUtil.isEmpty(s) && mCustomer != null)
			s = mCustomer.getPrimaryEmail();

		return s;
	}

	/**
	 * The parent customer's contact, when there is a parent, replaces the customer's own.
	 */
	public Contact getBillingContact()
	{
		Contact billingContact = null;

		if (mCustomer != null)
		{
			billingContact = mCustomer.getContact();

			if (mCustomer.getParent() !=null)
			{
				billingContact = mCustomer.getParent().getContact();
			}
		}

		return billingContact;
	}

	/**
	 * Unlike getBillingContact, uses only the customer's own contact, even when it has a parent.
	 */
	public Contact getShippingContact()
	{
		Contact billingContact = null;

		if (mCustomer != null)
		{
			billingContact = mCustomer.getContact();
		}

		return billingContact;
	}

	/**
	 * Starts from getPrimaryEmail; a non-empty primary email on the parent customer replaces it,
	 * even one set on the invoice.
	 */
	public String getBillingEmailTo() {
		String email = getPrimaryEmail();

		if (mCustomer != null)
		{
			Customer parent = mCustomer.getParent();
			if (parent != null) {
				String parentEmail = parent.getPrimaryEmail();

				if (parentEmail != null && !parentEmail.isEmpty()) {
					email = parentEmail;
				}
			}
		}

		return email;
	}

	/**
	 * Same rule as getBillingEmailTo, applied to the secondary addresses.
	 */
	public String getBillingEmailCc() {

		String email = getSecondaryEmail();

		if (mCustomer != null)
		{
			Customer parent = mCustomer.getParent();
			if (parent != null) {
				String parentEmail = parent.getSecondaryEmail();

				if (parentEmail != null && !parentEmail.isEmpty()) {
					email = parentEmail;
				}
			}
		}

		return email;
	}

	/**
	 * Parses mSendDate as GMT. Any exception, including one for null or text that doesn't match,
	 * yields null.
	 */
	public Date getSendDate() {
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);

		df.setTimeZone(TimeZone.getTimeZone("GMT"));
		Date sendDate;
		try {
			sendDate = df.parse(mSendDate);
		} catch (Exception e) {
			sendDate = null;
		}
		return sendDate;
	}

	public String getSendDateString() {
		return mSendDate;
	}

	/**
	 * Returns an empty string when there is no customer; the parent's name replaces the customer's
	 * when a parent exists.
	 */
	public String getBillingContactName() {

		String name = "";

		if (mCustomer != null)
		{
			name = mCustomer.getContactName();

			if (mCustomer.getParent() !=null)
			{
				name = mCustomer.getParent().getContactName();
			}
		}

		return name;
	}

	/**
	 * Trims the invoice's own secondary address and falls back to the customer's when that is
	 * empty.
	 */
	public String getSecondaryEmail()
	{
		String s = TextUtil.trim(mSecondaryEmail);

		if (TextUtil.isEmpty(s) && mCustomer != null)
			s = mCustomer.getSecondaryEmail();

		return s;
	}

	public boolean isEdited()
	{
		return mEdited;
	}

	public String getComment()
	{
		return mComment;
	}

	public void setComment(String comment)
	{
		// differs keeps an equal value from setting the edited flag.
		if (differs(comment, mComment))
		{
			mComment = comment;
			mEdited = true;
		}
	}

	/**
	 * Returns null without a customer; the parent's company name takes precedence.
	 */
	public String getCompanyName()
	{
		String q = null;
		final Customer customer = getCustomer();

		if (customer != null)
		{
			q	= customer.mCompanyName;

			Customer parent = customer.getParent();
			if (parent != null) {
				q = parent.mCompanyName;
			}
		}

		return q;
	}

	/**
	 * An explicit contact guid, from the invoice or else from the customer, is looked up in
	 * ContactDB. If there is no guid or the lookup returns null, the parent's contact is used, or
	 * else the customer's. Without a customer the result is null, even if a contact guid is set.
	 */
	public Contact getContact()
	{
		final Customer customer = getCustomer();
		Contact contact = null;

		if (customer != null)
		{
			final String contactGuid	= getContactGuid();
			final ContactDB contactDB = ContactDB.get();

			// get contact from db if defined, else use contact from customer record
			if (contactGuid != null)
			{
				contact = contactDB.getRecordForGuid(contactGuid);
			}

			if (contact == null)
			{
				Customer parent = customer.getParent();
				if (parent != null)
				{
					contact = parent.getContact();
				}
				else
				{
					contact = customer.getContact();
				}
			}

		}

		return contact;
	}

	/** Returns the customer for the invoice.
	 *
	 * @return Customer or null
	 * */
	public Customer getCustomer()
	{

		return mCustomer;
	}

	public void setCustomer(Customer customer)
	{
		// Does nothing when the object is the same or the guid matches; passing null clears both
		// the customer and its guid.
		if (customer == mCustomer
				|| (customer != null && mCustomer != null && !differs(customer.getGuid(), mCustomer.getGuid())))
			return;

		mCustomer = customer;
		mCustomerGuid = customer == null ? null : customer.getGuid();
		mEdited = true;
	}

	public LocalDate getInvoiceDay()
	{
		return mInvoiceDay;
	}

	public void setInvoiceDay(LocalDate d)
	{
		mInvoiceDay = d;
		mEdited = true;
	}

	public String getInvoiceNumber()
	{
		return mInvoiceNumber;
	}

	public void setSendDate(String sendDate)
	{
		mSendDate = sendDate;
	}

	/**
	 * Uses the same pattern and zone as getSendDate, so the two round-trip to the second. A time
	 * of 14:05:09.750 is stored as 14:05:09, and parsing it back gives .000.
	 */
	public void setSendDate(Date sendDate)
	{
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);

		df.setTimeZone(TimeZone.getTimeZone("GMT"));
		mSendDate = df.format(sendDate);
	}

	public void setInvoiceNumber(String invoiceNumber)
	{
		if (differs(invoiceNumber, mInvoiceNumber))
		{
			mInvoiceNumber = invoiceNumber;
			mEdited = true;
		}
	}

	/**
	 * Each rounded getter returns null when its amount is null, and adds the currency unless told
	 * not to.
	 */
	public String getRoundedBalance()
	{
		return getRoundedString(mBalance);
	}

	public String getRoundedBalance(boolean withCurrency)
	{
		return getRoundedString(mBalance, withCurrency);
	}

	public String getRoundedSubTotal()
	{
		return getRoundedString(mSubTotal);
	}

	public String getRoundedTaxTotal()
	{
		return getRoundedString(mTaxTotal);
	}

	public String getRoundedTotal()
	{
		return getRoundedString(mTotal);
	}


	/**
	 * Returns the first attachment whose isSignature(asImage) is true, or null.
	 */
	public Attachment getSignature(boolean asImage)
	{
		final Attachment[] a = mAttachments;

		if (a != null)
		{
			for (Attachment at : a)
			{
				if (at.isSignature(asImage))
					return at;
			}
		}

		return null;
	}

	public String getTaxCode()
	{
		return mTaxCode;
	}

	/**
	 * The tax code changes only when a company exists and is taxable; otherwise the old code
	 * stays. The recalc and the edited flag happen either way.
	 */
	public void setTax(Tax tax)
	{
		String taxCode = tax == null ? null : tax.mTaxCode;


		if (App.get().getCompany() != null && App.get().getCompany().mIsTaxable)
			mTaxCode = taxCode;

		recalc();
		mEdited = true;
	}

	public String getTermsCode()
	{
		return mTermsCode;
	}

	public void setTermsCode(String termsCode)
	{
		if (differs(termsCode, mTermsCode))
		{
			mTermsCode = termsCode;
			mEdited = true;
		}
	}

	/**
	 * Adds up the non-null line quantities; with no line items the result is zero.
	 */
	public Quantity getTotalQuantity()
	{
		Quantity tq = new Quantity(0.0);
		final LineItem[] li = mLineItems;

		if (li == null)
			return tq;

		for (LineItem item : li)
		{
			if (item.mQuantity != null)
				tq.add(item.mQuantity);
		}

		return tq;
	}

	public double getTotal()
	{
		return mTotal == null ? 0 : mTotal.getAmount();
	}

	/**
	 * Replaces the total without calling recalc or setting the edited flag; the next recalc
	 * overwrites it.
	 */
	public void setTotal(double total)
	{
		mTotal = new Amount(total);
	}

	/** Returns the balance remaining after payments.
	 */
	public Amount getBalance()
	{
		return mBalance;
	}

	/**
	 * The identity test covers two nulls; one null means they differ; otherwise the contents are
	 * compared. differs(null, null) is false and differs("a", null) is true.
	 */
	private boolean differs(String f, String s)
	{
		return f == s ? false : f == null || s == null || !f.contentEquals(s);
	}

	/** Returns the invoice class, loading it from the database by guid if needed.
	 *
	 * @return InvoiceClass or null
	 */
	public InvoiceClass getInvoiceClass()
	{
		// Loads the class lazily and caches it; a null lookup result is tried again on the next
		// call.
		if (mInvoiceClass == null && !TextUtil.isEmpty(mInvoiceClassGuid))
			mInvoiceClass = InvoiceClassDB.get().getRecordForGuid(mInvoiceClassGuid);

		return mInvoiceClass;
	}

	/**
	 * Falls back to the customer's contact guid when the invoice's own is empty.
	 */
	private String getContactGuid()
	{
		String guid = mContactGuid;

		if (TextUtil.isEmpty(guid))
		{
			final Customer customer = getCustomer();

			if (customer != null)
				guid = customer.mContactGuid;
		}

		return guid;
	}

	public String getCustomerGuid()
	{
		return mCustomerGuid;
	}

	private String getRoundedString(Amount a)
	{
		return getRoundedString(a, true);
	}

	private static String getRoundedString(Amount a, boolean appendCurrency)
	{
		return a == null ? null : appendCurrency ? a.toRoundedWithCurrency() : a.toRoundedString();
	}


	/**
	 * Reads the scalar fields first, then rebuilds the customer, line items, payments and
	 * attachments, each created with this invoice's guid and expanded. The subtotal, tax, total
	 * and balance are not read from the map; the final recalc derives them and may also change the
	 * status.
	 */
	@Override
	protected void onExpand(JSONObject maps)
	{
		super.onExpand(maps);

		final String invoiceGuid = getGuid();

		try {
			// A ParseException falls back to the current time; a null from parseGMT is kept and
			// only reported below.
			mCreatedOn	= DateUtils.parseGMT(maps.optString("createdon"));
		} catch (ParseException e) {
			mCreatedOn = new Date();
		}

		if (mCreatedOn == null) {
			FirebaseCrashlytics.getInstance().recordException(
					new Throwable(
							"createdOn in invoice == null, invoice - " +
									maps.toString() +
									", class - " + this.getClass().getSimpleName()));
		}

		// optString returns an empty string for a missing key, so these fields end up empty rather
		// than null after loading.
		mInvoiceNumber			= maps.optString("invoicenumber");
		mTaxCode				= TextUtil.trim(maps.optString("taxcode"));
		mCustomerGuid			= maps.optString("customerguid");
		mContactGuid			= maps.optString("contactguid");
		mRecipientEmail			= TextUtil.trim(maps.optString("recipientemail"));
		mSecondaryEmail			= TextUtil.trim(maps.optString("secondaryemail"));
		mInvoiceDay			    = DateUtils.parseISO(maps.optString("invoicedate"));
		mDueDay				    = DateUtils.parseISO(maps.optString("duedate"));

		if (mDueDay == null) {
			FirebaseCrashlytics.getInstance().recordException(
					new Exception("dueDay == null, invoice - " +
							maps.toString() + ", class - " + this.getClass().getSimpleName()));
		}

		mStatus					= Const.getInvoiceStatus(maps.optString("status"));
		mSendDate 				= maps.optString("send_date");

		// A missing send_status arrives as an empty string and is treated as SUBMITTED.
		String status = maps.optString("send_status");
		if (status.equals("")) {
			status = "SUBMITTED";
		}

		mSendStatus				= Const.getInvoiceStatus(status);
		mTermsCode			    = maps.optString("termscode");
		mInvoiceType			= Const.getInvoiceType(maps.optInt("invoicetypeid"));
		mInvoiceURL				= TextUtil.trim(maps.optString("invoiceurl"));
		mCurrencySymbol			= maps.optString("currencysymbol");
		mComment				= TextUtil.trim(maps.optString("comment"));
		mInvoiceClassGuid		= maps.optString("invoiceclassguid");
		recurringInvoiceGuid    = maps.optString("recurring_invoice_guid");

		JSONArray sub 		= maps.optJSONArray("customer");
		int count 			= sub == null ? 0 : sub.length();

		if (count > 0)
		{
			final JSONObject cust = sub.optJSONObject(0);
			// The explicit null default means a customer without a parent gets null rather than an
			// empty string.
			String billingcustomerGuid = cust.optString("parent_guid", null);

			mCustomer	= new Customer(cust, billingcustomerGuid);
			mCustomer.expand();
		}
		else
			mCustomer = null;

		sub		= maps.optJSONArray("lineitems");
		count 	= sub == null ? 0 : sub.length();

		if (count > 0)
		{
			mLineItems	= new LineItem[count];

			for (int i = 0; i < count; i ++)
			{
				final JSONObject line = sub.optJSONObject(i);

				mLineItems[i] = new LineItem(line, invoiceGuid);
				mLineItems[i].expand();
			}
		}
		else
			mLineItems	= null;

		sub 	= maps.optJSONArray("payments");
		count 	= sub == null ? 0 : sub.length();

		if (count > 0)
		{
			mPayments	= new Payment[count];

			for (int i = 0; i < count; i ++)
			{
				JSONObject line = sub.optJSONObject(i);

				mPayments[i] = new Payment(line, invoiceGuid);
				mPayments[i].expand();
			}
		}
		else
			mPayments	= null;

		sub 	= maps.optJSONArray("attachments");
		count 	= sub == null ? 0 : sub.length();

		if (count > 0)
		{
			mAttachments	= new Attachment[count];

			for (int i = 0; i < count; i ++)
			{
				JSONObject line = sub.optJSONObject(i);

				mAttachments[i] = new Attachment(line, invoiceGuid);
				mAttachments[i].expand();
			}
		}
		else
			mAttachments = null;

		recalc();
	}

	/**
	 * The amounts written are the ones from the last recalc. A missing company writes an empty
	 * companyguid and is reported. The contact and customer guids fall back to the customer
	 * object, and a null status is sent as Submitted.
	 */
	@Override
	protected void onGetJSON(AbstractModel.ActionMode actionMode, JSONObject ret) throws JSONException
	{
		super.onGetJSON(actionMode, ret);

		putJSON(ret, "invoicenumber", mInvoiceNumber);
		putJSON(ret, "subtotal",	mSubTotal);
		putJSON(ret, "taxcode",		mTaxCode);
		putJSON(ret, "taxtotal",	mTaxTotal);
		putJSON(ret, "total",		mTotal);
		putJSON(ret, "balance",		mBalance);
		putJSON(ret, "companyguid",	App.get().getCompany() == null ? "" : App.get().getCompany().getGuid());

		if (App.get().getCompany() == null) {
			FirebaseCrashlytics.getInstance().recordException(
					new Exception(
							"company and user == null" +
									", user is loggedIn - " + App.get().isLoggedIn() +
									", user in prefs - " + AppPreferences.get().getCurrentUser() +
									", class - " + this.getClass().getSimpleName()));
		}

		String contactGuid	= mContactGuid;
		String customerGuid	= mCustomerGuid;

		if (TextUtil.isEmpty(contactGuid) && mCustomer != null)
			contactGuid = mCustomer.mContactGuid;
		if (TextUtil.isEmpty(customerGuid) && mCustomer != null)
			customerGuid = mCustomer.getGuid();

		putJSON(ret, "contactguid",		contactGuid);
		putJSON(ret, "customerguid",	customerGuid);
		putJSON(ret, "recipientemail",	mRecipientEmail);
		putJSON(ret, "secondaryemail",	mSecondaryEmail);
		putJSON(ret, "invoicedate",		DateUtils.format(mInvoiceDay));
		putJSON(ret, "send_date",		mSendDate);
		putJSON(ret, "duedate",			DateUtils.format(mDueDay));
		putJSON(ret, "status",			Const.getInvoiceStatusCode(mStatus == null ? Const.InvoiceStatus.Submitted : mStatus));
		putJSON(ret, "termscode",		mTermsCode);
		putJSON(ret, "invoicetypeid",	Const.getInvoiceTypeId(mInvoiceType));
		putJSON(ret, "invoiceurl",		mInvoiceURL);
		putJSON(ret, "currencysymbol",	mCurrencySymbol);
		putJSON(ret, "comment",			mComment);

		putJSON(ret, "lineitems",		mLineItems, actionMode);
		putJSON(ret, "payments",		mPayments, actionMode);
		putJSON(ret, "attachments",		mAttachments, actionMode);

		putJSON(ret,"invoiceclassguid", mInvoiceClassGuid);
	}

	/**
	 * The child rows and the customer are added, and the edited flag cleared, only after the
	 * superclass reports that the invoice row was added.
	 */
	@Override
	public boolean onRecordAdded(long rowID)
	{
		final boolean success = super.onRecordAdded(rowID);
		if (success)
		{
			mEdited	= false;

			final AttachmentDB adb = AttachmentDB.get();
			final CustomerDB cdb	= CustomerDB.get();
			final LineItemDB ldb	= LineItemDB.get();
			final PaymentDB ndb	= PaymentDB.get();

			adb.addRecords(mAttachments);
			cdb.addRecord(mCustomer);
			ldb.addRecords(mLineItems);
			ndb.addRecords(mPayments);
		}

		return success;
	}

	/**
	 * Finds the child rows by this guid in the database, not in the in-memory arrays, and deletes
	 * them before super removes the invoice's own row.
	 */
	@Override
	public void onRecordDeleted()
	{
		final String guid = getGuid();

		AttachmentDB adb 	= AttachmentDB.get();
		ArrayList<Attachment> a = adb.getRecordsForParentGuid(guid);

		if (a != null)
		{
			for (Attachment q : a) // delete each associate attachment, record only
				adb.deleteRecord(q);
		}

		LineItemDB ldb 		= LineItemDB.get();
		ArrayList<LineItem> b = ldb.getRecordsForParentGuid(guid);

		if (b != null)
		{
			for (LineItem q : b) // delete each associate line item, record only
				ldb.deleteRecord(q);
		}

		PaymentDB ndb  		= PaymentDB.get();
		final ArrayList<Payment> c	= ndb.getRecordsForParentGuid(guid);

		if (c != null)
		{
			for (Payment q : c) // delete each associate Payment, record only
				ndb.deleteRecord(q);
		}
		super.onRecordDeleted(); // delete transaction, main record
	}

	/**
	 * Same cascade as onRecordDeleted, passing each list to deleteRecordsWithoutTx without a null
	 * check.
	 */
	@Override
	public void onRecordDeletedWithoutTx()
	{
		final String guid = getGuid();

		AttachmentDB adb 	= AttachmentDB.get();
		ArrayList<Attachment> a = adb.getRecordsForParentGuid(guid);

		adb.deleteRecordsWithoutTx(a);

		LineItemDB ldb 		= LineItemDB.get();
		ArrayList<LineItem> b = ldb.getRecordsForParentGuid(guid);

		ldb.deleteRecordsWithoutTx(b);

		PaymentDB ndb  		= PaymentDB.get();
		final ArrayList<Payment> c	= ndb.getRecordsForParentGuid(guid);

		ndb.deleteRecordsWithoutTx(c);
		super.onRecordDeletedWithoutTx(); // delete transaction, main record
	}

	/** Set calculated amounts */
	public void recalc()
	{
		BigDecimal taxTotal = new BigDecimal(0), total = new BigDecimal(0);

		final Tax tax = TaxDB.get().getRecordForCode(mTaxCode);
		final BigDecimal taxRate = tax == null ? new BigDecimal(0) : new BigDecimal(tax.mRate).scaleByPowerOfTen(-2);

		BigDecimal subTotal, extensionTotal;
		final Company	company	= App.get().getCompany();
		final LineItem[] a	= mLineItems;

		if (a != null)
		{
			for (LineItem v : a)
			{
				extensionTotal	= v.mExtensionPrice == null ? new BigDecimal(0) : new BigDecimal(v.mExtensionPrice.getAmount());
				total			= total.add(extensionTotal);

				// A line adds tax only when the company is taxable, the customer (if any) is
				// taxable, and the line is taxable; its price counts toward the total either way.
				if (!company.mIsTaxable || (mCustomer != null && !mCustomer.mIsTaxable) || !v.mTaxable)
					continue;
				// For tax-inclusive pricing the tax is taken out of the price: 108.25 at 0.0825
				// gives 108.25 / 1.0825 = 100, so the tax is 8.25. Otherwise it is added on top:
				// 100 × 0.0825 = 8.25.
				if (company.mTaxInclusive)
					taxTotal	= taxTotal.add(extensionTotal.subtract(extensionTotal.divide(taxRate.add(BigDecimal.ONE), MathContext.DECIMAL64)));
				else
					taxTotal	= taxTotal.add(extensionTotal.multiply(taxRate));
			}
		}
		total      = total.setScale(2,RoundingMode.HALF_UP);
		taxTotal   = taxTotal.setScale(2,RoundingMode.HALF_UP);

		// Inclusive: the total stays as summed and the subtotal is total minus tax, e.g. 108.25 −
		// 8.25 = 100. Exclusive: the sum is the subtotal and the tax is added, e.g. 100 + 8.25 =
		// 108.25.
		if (company.mTaxInclusive)
		{	// line prices already include tax
			subTotal = total.subtract(taxTotal);
		}
		else
		{
			subTotal = total;
			total = total.add(taxTotal);
		}

		mSubTotal	= new Amount(subTotal.doubleValue());
		mTaxTotal	= new Amount(taxTotal.doubleValue());
		mTotal		= new Amount(total.doubleValue());

		// Determine if payments apply to invoice and adjust balance remaining accordingly:
		final Payment[] p	= mPayments;
		// Any non-null payments array counts here, even a zero-length one; null payment amounts
		// are skipped.
		final boolean payments = p != null;

		if (payments)
		{
			for (Payment v : p)
			{
				if (v.mAmount != null)
					total = total.subtract(new BigDecimal(v.mAmount.getAmount()));
			}
		}
		mBalance = new Amount(total.doubleValue());

		// if no balance, and payments exist, change invoice status if needed:
		if (mBalance.toCents() <= 0)
		{
			if (payments)
			{
				// Only Invoice and SalesReceipt types become Paid, from a null status or from the
				// listed earlier states; other types and statuses stay as they are.
				switch (mInvoiceType)
				{
					case Invoice:
					case SalesReceipt:
						if (mStatus == null)
							mStatus = Const.InvoiceStatus.Paid;
						else
						{	// catch states prior to payment present
							switch (mStatus)
							{
								case Submitted:
								case Refunded:
								case Refund:
								case Credit:
								case Approved:
									mStatus = Const.InvoiceStatus.Paid;
									break;
							}
						}
						break;
				}
			}
		}
		// if status Paid determined and balance is non-zero, change to open:
		else if (mStatus == Const.InvoiceStatus.Paid)
		{
			// Only the Invoice type goes back to Submitted when a Paid invoice has a positive
			// balance.
			switch (mInvoiceType)
			{
				case Invoice:
					mStatus = Const.InvoiceStatus.Submitted;
					break;
			}
		}
	}

	/** Determine if invoice is late by due/term date < today */
	public boolean isLate()
	{
		// Only the Invoice type can be late; the due-date check is left to DateUtils.isLate.
		return mInvoiceType == Const.InvoiceType.Invoice && DateUtils.isLate(mDueDay);
	}

	public void setEdited(boolean edited) {
		mEdited = edited;
	}

	public String getRecurringInvoiceGuid() {
		return recurringInvoiceGuid;
	}

	public void setRecurringInvoiceGuid(String recurringInvoiceGuid) {
		this.recurringInvoiceGuid = recurringInvoiceGuid;
	}

	/**
	 * Since loading stores an empty string for a missing key, a loaded invoice without a recurring
	 * guid reads as not recurring.
	 */
	public boolean isRecurring() {
		return !TextUtil.isEmpty(recurringInvoiceGuid);
	}
}
