/*
 * An invoice that repeats on a schedule: a period length and type (days or months), start and end
 * dates, and the next and last invoice creation dates. onExpand reads these from server JSON after
 * the invoice fields, while onGetJSON sends only the length, type, start and end; the creation
 * dates are read but never written. Its balance is always reported as zero. A new one built from
 * null JSON gets the Invoice type and default tax and terms codes; fromInvoice and the
 * two-argument constructor build one from an existing invoice.
 */
package com.dalmelio.data.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;
import com.dalmelio.App;
import com.dalmelio.api.model.AbstractModel;
import com.dalmelio.api.model.Amount;
import com.dalmelio.data.TaxDB;
import com.dalmelio.data.TermsDB;
import com.dalmelio.util.Const;
import com.dalmelio.util.DateUtils;

import org.json.JSONException;
import org.json.JSONObject;
import org.threeten.bp.LocalDate;

public class RecurringInvoice extends Invoice {

    public int periodLength;
    public RecurringPeriod periodType;
    public LocalDate startDate;
    public LocalDate endDate;
    public LocalDate nextInvoiceCreationDate;
    public LocalDate lastSuccessfulInvoiceCreationDate;

    /**
     * toString gives the lowercase wire value that Jackson writes, and fromString upper-cases its
     * input, so "month" or "Month" both map to MONTH.
     */
    public enum RecurringPeriod {
        DAY("day"), MONTH("month");

        private String name;

        RecurringPeriod(String name) {
            this.name = name;
        }

        @Override
        @JsonValue
        public String toString() {
            return this.name;
        }

        @JsonCreator
        public static RecurringPeriod fromString(String quality) {
            // Any text that is not a constant name makes valueOf throw IllegalArgumentException,
            // and null input throws NullPointerException.
            return RecurringPeriod.valueOf(quality.toUpperCase());
        }
    }

    public RecurringInvoice() {
    }

    /**
     * Null JSON means a blank new invoice, which gets the defaults below and is then recalculated;
     * parsed invoices skip this.
     */
    public RecurringInvoice(JSONObject expanded) {
        super(expanded);
        if (expanded == null) {
            mInvoiceType = Const.InvoiceType.Invoice;

            TaxDB taxDB = TaxDB.get();
            TermsDB termsDB = TermsDB.get();

            // The default tax code is applied only when the current company is taxable and TaxDB
            // is available; the terms code needs only TermsDB.
            if (App.get().getCompany().mIsTaxable && taxDB != null) {
                mTaxCode = taxDB.getDefaultCode();
            }
            if (termsDB != null) {
                mTermsCode = termsDB.getDefaultCode();
            }

            recalc();
        }
    }

    public RecurringInvoice(String guid, long id) {
        super(guid, id);
    }

    /**
     * The guid and schedule come from invoice, the content from temp; temp.recalc() runs first so
     * the totals copied below come from a recalculated temp.
     */
    public RecurringInvoice(Invoice temp, RecurringInvoice invoice) {
        setGuid(invoice.getGuid());
        temp.recalc();

        this.mCurrencySymbol = temp.mCurrencySymbol;
        this.mComment = temp.mComment;
        this.mContactGuid = temp.mContactGuid;
        this.mCustomerGuid = temp.mCustomerGuid;
        this.mInvoiceType = temp.mInvoiceType;
        this.mInvoiceURL = temp.mInvoiceURL;
        this.mRecipientEmail = temp.mRecipientEmail;
        this.mSecondaryEmail = temp.mSecondaryEmail;
        this.mTaxCode = temp.mTaxCode;
        this.mTermsCode = temp.mTermsCode;

        this.mInvoiceClassGuid = temp.mInvoiceClassGuid;
        // Each attachment, line item and payment is cloned so later edits here do not reach temp;
        // a null or empty array leaves this object's array as it was.
        int length = temp.mAttachments == null ? 0 : temp.mAttachments.length;
        if (length > 0) {
            Attachment[] attachments = new Attachment[length];
            for (int i = 0; i < length; i++) {
                attachments[i] = temp.mAttachments[i].clone();
            }
            mAttachments = attachments;
        }

        length = temp.mLineItems == null ? 0 : temp.mLineItems.length;
        if (length > 0) {
            LineItem[] lineItems = new LineItem[length];
            for (int i = 0; i < length; i++) {
                lineItems[i] = temp.mLineItems[i].clone();
            }
            mLineItems = lineItems;
        }

        length = temp.mPayments == null ? 0 : temp.mPayments.length;
        if (length > 0) {
            Payment[] payments = new Payment[length];
            for (int i = 0; i < length; i++) {
                payments[i] = temp.mPayments[i].clone();
            }
            this.mPayments = payments;
        }

        if (temp.mBalance != null) {
            this.mBalance = temp.mBalance.clone();
        }
        if (temp.mCustomer != null) {
            this.mCustomer = temp.mCustomer.clone();
        }
        if (temp.mSubTotal != null) {
            this.mSubTotal = temp.mSubTotal.clone();
        }

        if (temp.mTaxTotal != null) {
            this.mTaxTotal = temp.mTaxTotal.clone();
        }

        if (temp.mTotal != null) {
            this.mTotal = temp.mTotal.clone();
        }

        // LocalDate is immutable, so sharing the date objects with the source invoice is enough.
        this.periodLength = invoice.periodLength;
        this.periodType = invoice.periodType;
        this.startDate = invoice.startDate;
        this.endDate = invoice.endDate;
        this.nextInvoiceCreationDate = invoice.nextInvoiceCreationDate;
        this.lastSuccessfulInvoiceCreationDate = invoice.lastSuccessfulInvoiceCreationDate;
    }

    @Override
    public RecurringInvoice clone() {
        // Building from null runs the new-invoice defaults and recalc first; cloneTo then copies
        // the invoice state over them before the schedule is added.
        RecurringInvoice clone = new RecurringInvoice(null);
        cloneTo(clone);
        clone.periodLength = periodLength;
        clone.periodType = periodType;
        clone.startDate = startDate;
        clone.endDate = endDate;
        clone.nextInvoiceCreationDate = nextInvoiceCreationDate;
        clone.lastSuccessfulInvoiceCreationDate = lastSuccessfulInvoiceCreationDate;
        return clone;
    }


    @Override
    protected void onExpand(JSONObject expanded) {
        super.onExpand(expanded);

        periodLength = expanded.optInt("period_length", 0);
        // The server object must carry a valid period_type, since an absent key gives an empty
        // string that fromString rejects with IllegalArgumentException.
        periodType = RecurringPeriod.fromString(expanded.optString("period_type"));
        startDate = DateUtils.parseISO(expanded.optString("start_date"));
        endDate = DateUtils.parseISO(expanded.optString("end_date"));
        String nextInvSchedule = expanded.optString("next_invoice_creation_date");
        String lastSuccess = expanded.optString("last_successful_invoice_creation");
        nextInvoiceCreationDate = DateUtils.parseISO(nextInvSchedule);
        lastSuccessfulInvoiceCreationDate = DateUtils.parseISO(lastSuccess);
    }

    @Override
    protected void onGetJSON(AbstractModel.ActionMode mode, JSONObject object) throws JSONException {
        super.onGetJSON(mode, object);
        object.put("period_length", periodLength);
        object.put("period_type", periodType);

        if (startDate != null) {
            object.put("start_date", DateUtils.format(startDate));
        }
        // On Update a null end date is sent as an explicit JSON null, so the request states that
        // the end date is removed; other modes simply omit the key.
        if (endDate != null) {
            object.put("end_date", DateUtils.format(endDate));
        } else if (mode == AbstractModel.ActionMode.Update) {
            object.put("end_date", JSONObject.NULL);
        }
    }

    @Override
    public Amount getBalance() {
        return new Amount(0.0);
    }

    public int getPeriodLength() {
        return periodLength;
    }

    public void setPeriodLength(int periodLength) {
        this.periodLength = periodLength;
    }


    public RecurringPeriod getPeriodType() {
        return periodType;
    }

    public void setPeriodType(RecurringPeriod periodType) {
        this.periodType = periodType;
    }

    public LocalDate getStartDate() {
        return startDate;
    }

    public LocalDate getEndDate() {
        return endDate;
    }

    public void setEndDate(LocalDate endDate) {
        this.endDate = endDate;
    }

    public void setStartDate(LocalDate startDate) {
        this.startDate = startDate;
    }

    public boolean isRunning() {
        // The end date must be strictly after today: an end date of today gives false, tomorrow
        // gives true, and no end date means it runs indefinitely.
        return this.endDate == null || this.endDate.isAfter(LocalDate.now());
    }

    public LocalDate getNextInvoiceCreationDate() {
        return nextInvoiceCreationDate;
    }

    public void setNextInvoiceCreationDate(LocalDate nextInvoiceCreationDate) {
        this.nextInvoiceCreationDate = nextInvoiceCreationDate;
    }

    public LocalDate getLastSuccessfulInvoiceCreationDate() {
        return lastSuccessfulInvoiceCreationDate;
    }

    public void setLastSuccessfulInvoiceCreationDate(LocalDate lastSuccessfulInvoiceCreationDate) {
        this.lastSuccessfulInvoiceCreationDate = lastSuccessfulInvoiceCreationDate;
    }

    public static RecurringInvoice fromInvoice(Invoice invoice) {
        // Only the invoice state is copied; the schedule fields stay at 0 and null until the
        // caller sets them.
        RecurringInvoice recurringInvoice = new RecurringInvoice(null);
        invoice.cloneTo(recurringInvoice);
        return recurringInvoice;
    }

}
