/*
 * Represents a note attached to a customer, optionally linked to an invoice and recording who
 * wrote it and when. onExpand reads it from JSON (the GUID from "id", the timestamp in GMT), and
 * onGetJSON sends back the customer, user and invoice GUIDs with the note text. The customer and
 * invoice are resolved lazily from CustomerDB and InvoiceDB; each GUID setter clears the cached
 * object and each object setter rewrites the GUID, so each pair stays consistent.
 */
package com.dalmelio.data.model;

import com.dalmelio.api.model.AbstractModel;
import com.dalmelio.data.CustomerDB;
import com.dalmelio.data.InvoiceDB;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomerNote extends AbstractData {

    private Date        mCreatedOn;
    private String      mCustomerGuid;
    private Customer    mCustomer;
    private String      mUserGuid;
    private String      mUserName;
    private String      mInvoiceGuid;
    private Invoice     mInvoice;
    private String      mNote;

    public CustomerNote() {
        this(null,null);
    }

    public CustomerNote(String guid,JSONObject json) {
        // A unique key of -1L is used when the note is built from JSON.
        super(json,guid,-1L);
    }

    public CustomerNote(String guid,long uniqueKey) {
        super(null,guid,uniqueKey);
    }

    public Date createdOn() { return mCreatedOn; }

    public void setCreatedOn(Date createdOn) {
        mCreatedOn = createdOn;
    }

    public String customerGuid() {
        return mCustomerGuid;
    }

    public void setCustomerGuid(String customerGuid) {
        mCustomerGuid = customerGuid;
        // Clearing the cache makes customer() look up the new GUID instead of returning the old
        // object.
        mCustomer = null;
    }

    public Customer customer() {
        // Only a found customer is cached, so a miss is retried on the next call.
        if (mCustomer == null) {
            Customer customer = CustomerDB.get().getRecordForGuid(mCustomerGuid);
            if (customer != null) {
                setCustomer(customer);
            }
        }
        return mCustomer;
    }

    public void setCustomer(Customer customer) {
        // The customer must be non-null: its GUID replaces mCustomerGuid.
        mCustomer = customer;
        mCustomerGuid = customer.getGuid();
    }

    public String userGuid() {
        return mUserGuid;
    }

    public void setUserGuid(String userGuid) {
        mUserGuid = userGuid;
    }

    public String userName() {
        return mUserName;
    }

    public void setUserName(String userName) {
        this.mUserName = userName;
    }

    public String invoiceGuid() {
        return mInvoiceGuid;
    }

    public void setInvoiceGuid(String invoiceGuid) {
        mInvoiceGuid = invoiceGuid;
        mInvoice = null;
    }

    public Invoice invoice() {
        // Unlike customer(), no lookup is made while the invoice GUID is null.
        if (mInvoice == null && mInvoiceGuid != null) {
            Invoice invoice = InvoiceDB.get().getRecordForGuid(mInvoiceGuid);
            if (invoice != null) {
                setInvoice(invoice);
            }
        }
        return mInvoice;
    }

    public void setInvoice(Invoice invoice) {
        mInvoice = invoice;
        mInvoiceGuid = invoice.getGuid();
    }

    public String note() {
        return mNote;
    }

    public void setNote(String note) {
        mNote = note;
    }

    @Override
    public CustomerNote clone() {
        CustomerNote clone = new CustomerNote();
        clone.onClone(this);
        clone.mCreatedOn    = mCreatedOn;
        // The customer, invoice and date objects are shared with the original, not copied.
        clone.mCustomer     = mCustomer;
        clone.mCustomerGuid = mCustomerGuid;
        clone.mUserGuid     = mUserGuid;
        clone.mUserName     = mUserName;
        clone.mInvoice      = mInvoice;
        clone.mInvoiceGuid  = mInvoiceGuid;
        clone.mNote         = mNote;
        return clone;
    }

    @Override
    protected void onGuidToJSON(JSONObject json) throws JSONException {
        // The GUID of the record must be passed in the "id" field.
        putJSON(json,"id", getGuid());
    }

    @Override
    protected void onExpand(JSONObject json) {
        super.onExpand(json);
        setGuid(json.optString("id"));
        SimpleDateFormat dateFormat =
                new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        dateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
        try {
            // A missing key yields an empty string, which fails to parse, so both missing and
            // malformed timestamps fall back to the current time.
            mCreatedOn = dateFormat.parse(json.optString("createdon"));
        } catch (ParseException pe) {
            mCreatedOn = new Date();
        }
        mCustomerGuid    = json.optString("customerguid");
        mUserGuid        = json.optString("userguid");
        JSONObject u     = json.optJSONObject("user");
        if (u != null) {
            // Example: firstname "Ann" and lastname "Lee" give "Ann Lee"; without a "user" object
            // the previous name is kept.
            mUserName = u.optString("firstname") + " " + u.optString("lastname");
        }
        // Both a JSON null and a missing key give null rather than an empty string.
        mInvoiceGuid     = json.isNull("invoiceguid") ? null : json.optString("invoiceguid");
        mNote            = json.optString("note");
    }

    @Override
    protected void onGetJSON(AbstractModel.ActionMode mode,JSONObject json) throws JSONException {
        super.onGetJSON(mode,json);
        // The creation time and user name are not sent.
        putJSON(json,"customerguid",mCustomerGuid);
        putJSON(json,"userguid",mUserGuid);
        putJSON(json,"invoiceguid",mInvoiceGuid);
        putJSON(json,"note",mNote);
    }

}
