/*
 * Represents a company loaded from an API JSON object. The constructor only stores the JSON, and
 * the inherited expand() runs onExpand once to copy the settings and the companypayments array
 * into the public fields. json(action) builds a request body through onGetJSON for Add and Update,
 * and only the companyguid for Get. clone copies every field and clones each CompanyPayment.
 * Amount reads mCurrencySymbol from the current user's company to prefix formatted values, so
 * amounts show no currency until a company with that field is set.
 */
package com.dalmelio.api.model;

import com.dalmelio.util.TextUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** Company model class. */

public class Company extends AbstractModel {
    public String mCompanyName;
    public String mCurrency;
    public CompanyPayment[] mCompanyPayments;
    /**
     * Prefix used by Amount.toString and toRoundedWithCurrency; Amount.fromString strips it from
     * the start of input before parsing.
     */
    public String mCurrencySymbol;
    public String mLogo;
    public boolean mSendInvoiceFromServer;
    public boolean mIncludeDueDate;
    public boolean mIncludeEmail;
    public boolean mIncludeCellPhone;
    public boolean mIncludeOfficePhone;
    public boolean mIncludeFax;
    public boolean mIncludeItemCode;
    public boolean mIncludeTaxColumn;
    public boolean mIncludeCustomerEmail;
    public boolean mIncludeCustomerCellPhone;
    public boolean mIncludeCustomerOfficePhone;
    public boolean mIncludeTotalQuantity;
    public String mSolutionCode;
    public String mSolutionType;
    public boolean mUsesJobs;
    public String mBillingAddressTitle;
    public String mShippingAddressTitle;
    public boolean mTaxInclusive;
    public String mTimeZone;
    public String mInvoiceTitle;
    public String mEstimateTitle;
    public String mSalesOrderTitle;
    public String mSalesReceiptTitle;
    public String mQuantityTitle;
    public String mUnitPriceTitle;
    public boolean mIsTaxable;
    public boolean feePaidByMerchant;
    public boolean displayComment;
    public String mDefaultEmailText;
    public boolean mUsesPackingSlips;
    public boolean mUsesPdfAttachments;

    /**
     * With null JSON and a null guid, expand() does nothing, so every field keeps its Java
     * default; mSortByItemCode stays false here, unlike the JSON constructor.
     */
    public Company() {
        super(null, null);
    }

    /** Construct a Company from JSON.
     *
     * @param json the Company JSONObject.
     */

    public Company(JSONObject json) {
        // The JSON stays pending in the base class until expand() is called; none of the public
        // fields are filled before that.
        super(json, null);
        // Holds only until onExpand replaces it from itemsortpreference.
        mSortByItemCode = true; // default
    }

    @Override
    public Company clone() {
        // Passing null leaves nothing pending. onClone then copies the guid, the deleted flag and
        // the source's pending JSON, so a clone of an unexpanded company will overwrite these
        // copied fields if it is expanded later.
        Company x = new Company(null);

        x.onClone(this);

        x.mCompanyName = mCompanyName;
        x.mCurrency = mCurrency;
        x.mCurrencySymbol = mCurrencySymbol;
        x.mPreferredDateFormat = mPreferredDateFormat;
        x.mSortByItemCode = mSortByItemCode;
        x.mLogo = mLogo;
        x.mIncludeCellPhone = mIncludeCellPhone;
        x.mIncludeDueDate = mIncludeDueDate;
        x.mIncludeEmail = mIncludeEmail;
        x.mIncludeFax = mIncludeFax;
        x.mIncludeItemCode = mIncludeItemCode;
        x.mIncludeOfficePhone = mIncludeOfficePhone;
        x.mIncludeTaxColumn = mIncludeTaxColumn;
        x.mIncludeCustomerOfficePhone = mIncludeCustomerOfficePhone;
        x.mIncludeCustomerCellPhone = mIncludeCustomerCellPhone;
        x.mIncludeCustomerEmail = mIncludeCustomerEmail;
        x.mIncludeTotalQuantity = mIncludeTotalQuantity;
        x.mSolutionCode = mSolutionCode;
        x.mSolutionType = mSolutionType;
        x.mUsesJobs = mUsesJobs;
        x.mBillingAddressTitle = mBillingAddressTitle;
        x.mShippingAddressTitle = mShippingAddressTitle;
        x.mTaxInclusive = mTaxInclusive;
        x.mTimeZone = mTimeZone;
        x.mInvoiceTitle = mInvoiceTitle;
        x.mEstimateTitle = mEstimateTitle;
        x.mSalesOrderTitle = mSalesOrderTitle;
        x.mSalesReceiptTitle = mSalesReceiptTitle;
        x.mQuantityTitle = mQuantityTitle;
        x.mUnitPriceTitle = mUnitPriceTitle;
        x.mIsTaxable = mIsTaxable;
        x.mDefaultEmailText = mDefaultEmailText;
        x.mSendInvoiceFromServer = mSendInvoiceFromServer;
        x.feePaidByMerchant = feePaidByMerchant;
        x.displayComment = displayComment;
        x.mUsesPackingSlips = mUsesPackingSlips;
        x.mUsesPdfAttachments = mUsesPdfAttachments;

        // deep clone company payment array

        final int count = mCompanyPayments == null
                ? 0 : mCompanyPayments.length;
        // A null or empty source array leaves the copy as null rather than an empty array,
        // matching what onExpand stores.
        CompanyPayment[] cc = null;

        if (count > 0) {
            cc = new CompanyPayment[count];

            for (int i = 0; i < count; i++) {
                // Expects every element to be non-null, since clone() is called on each one.
                cc[i] = mCompanyPayments[i].clone();
            }
        }
        x.mCompanyPayments = cc;

        return x;
    }

    // public members

    public CompanyPayment findCompanyPayment(int optionId) {
        // Linear scan where the first match wins; the result is null when the array is null or no
        // element has that id. Null elements are skipped.
        CompanyPayment info = null;

        if (mCompanyPayments != null) {
            for (CompanyPayment x : mCompanyPayments) {
                if (x != null && x.mPaymentOptionId == optionId) {
                    info = x;
                    break;
                }
            }
        }

        return info;
    }

    public CompanyPayment findCompanyPayment(CompanyPayment.PaymentOption option) {
        return findCompanyPayment(option.getID());
    }

    public boolean usesPaymentMethod(CompanyPayment.PaymentOption option) {
        boolean uses = false;

        if (mCompanyPayments != null ) {
            for (CompanyPayment x : mCompanyPayments) {
                // Unlike findCompanyPayment, this loop does not skip null elements.
                if (x.getOptionType() == option) {
                    uses = true;
                    break;
                }
            }
        }

        return uses;
    }

    // model overrides

    @Override
    public JSONObject json(ActionMode action) {
        // Delete is the only action without a body. A JSONException in the Get branch yields null
        // without logging, while the Add and Update path logs through AbstractModel.json.
        JSONObject json;

        switch (action) {
            case Add:
            case Update:
                json = super.json(action);
                break;
            case Get:
                json = new JSONObject();

                try {
                    onGuidToJSON(json);
                } catch (JSONException e) {
                    json = null;
                }

                break;
            default:
                // Delete not supported for company
                json = null;
                break;
        }

        return json;
    }

    // public members

    public String getPreferredDateFormat() {
        return mPreferredDateFormat;
    }

    public void setPreferredDateFormat(String f) {
        mPreferredDateFormat = f;
    }

    public boolean getSortByItemCode() {
        return mSortByItemCode;
    }

    public void setSortByItemCode(boolean sort) {
        mSortByItemCode = sort;
    }

    public boolean isWix() {
        // Throws NullPointerException before expansion because the field is still null. After
        // onExpand, a missing key gives an empty string, so the result is false.
        return mSolutionCode.startsWith("wix-");
    }

    // model overrides

    @Override
    protected void onExpand(JSONObject json) {
        // The base class sets the guid through the overridden onExpandGuid and reads the deleted
        // flag.
        super.onExpand(json);

        // company

        mCompanyName = TextUtil.trim(json.optString("companyname"));

        // company payment info array

        JSONArray payments = json.optJSONArray("companypayments");
        // A missing or empty companypayments array leaves mCompanyPayments null. Each element is
        // stored first and expanded right after.
        final int count = payments == null ? 0 : payments.length();

        if (count > 0) {
            mCompanyPayments = new CompanyPayment[count];

            for (int i = 0; i < count; i++) {
                JSONObject x = payments.optJSONObject(i);
                CompanyPayment payment = new CompanyPayment(x);
                mCompanyPayments[i] = payment;
                payment.expand();
            }
        } else {
            mCompanyPayments = null;
        }

        // company fields

        mCurrency = TextUtil.trim(json.optString("currency"));
        mCurrencySymbol = TextUtil.trim(json.optString("currency_symbol"));
        mPreferredDateFormat = TextUtil.trim(json.optString("preferreddateformat"));

        String sort = TextUtil.trim(json.optString("itemsortpreference"));
        // A missing or blank preference gives true, "itemcode" gives true, and any other value,
        // such as "name", gives false.
        mSortByItemCode = TextUtil.isEmpty(sort) || sort.contentEquals("itemcode");

        mLogo = TextUtil.trim(json.optString("logo"));
        // optInt returns 0 for a missing key, so every absent flag reads as false.
        mIncludeCellPhone = json.optInt("include_cellphone") != 0;
        mIncludeDueDate = json.optInt("include_duedate") != 0;
        mIncludeEmail = json.optInt("include_email") != 0;
        mIncludeFax = json.optInt("include_fax") != 0;
        mIncludeItemCode = json.optInt("include_itemcode") != 0;
        mIncludeOfficePhone = json.optInt("include_officephone") != 0;
        mIncludeTaxColumn = json.optInt("include_taxcolumn") != 0;
        mIncludeCustomerOfficePhone = json.optInt("include_customer_officephone") != 0;
        mIncludeCustomerCellPhone = json.optInt("include_customer_cellphone") != 0;
        mIncludeCustomerEmail = json.optInt("include_customer_email") != 0;
        mIncludeTotalQuantity = json.optInt("display_total_quantity") != 0;
        // Unlike the name and currency fields, these strings are stored untrimmed.
        mSolutionCode = json.optString("solutioncode");
        mSolutionType = json.optString("solutiontype");
        mUsesJobs = json.optInt("uses_jobs") != 0;
        mBillingAddressTitle = json.optString("billing_address_title");
        mShippingAddressTitle = json.optString("shipping_address_title");
        mTaxInclusive = json.optInt("tax_inclusive") != 0;
        mTimeZone = json.optString("time_zone");
        mInvoiceTitle = json.optString("invoice_title");
        mEstimateTitle = json.optString("estimate_title");
        mSalesOrderTitle = json.optString("salesorder_title");
        mSalesReceiptTitle = json.optString("salesreceipt_title");
        mQuantityTitle = json.optString("quantity_title");
        mUnitPriceTitle = json.optString("unit_price_title");
        mIsTaxable = json.optInt("is_taxable") != 0;
        mDefaultEmailText = json.optString("default_email_text");
        mSendInvoiceFromServer = json.optInt("send_invoice_from_server") != 0;
        displayComment = json.optInt("display_comment") != 0;
        mUsesPackingSlips = json.optInt("uses_packing_slips") != 0;
        mUsesPdfAttachments = json.optInt("use_pdf_attachments") != 0;
        feePaidByMerchant = json.optInt("fee_paid_by_merchant") != 0;
    }

    @Override
    protected String onExpandGuid(JSONObject json) {
        // optString with no default returns an empty string when the key is missing. The base
        // onExpand then sets the guid to that empty string, and hasGuid() reports false.
        return json.optString("companyguid");
    }

    @Override
    protected void onGetJSON(ActionMode action, JSONObject json) throws JSONException {
        // Writes companyguid through the override below, plus deleted when it is flagged. This
        // method is only reached for Add and Update, because json() routes Get and Delete
        // elsewhere.
        super.onGetJSON(action, json);

        putJSON(json, "companyname", mCompanyName);
        putJSON(json, "currency", mCurrency);
        // The company status is always sent as Active, whatever the stored state.
        putJSON(json, "companystatus", "Active");
        putJSON(json, "preferreddateformat", mPreferredDateFormat);
        // Boolean values go through the int overload and are sent as the strings "1" or "0".
        putJSON(json, "uses_jobs", mUsesJobs);
        putJSON(json, "uses_packing_slips", mUsesPackingSlips);
        putJSON(json, "use_pdf_attachments", mUsesPdfAttachments);

        // Add always seeds the invoice counter and solution code with fixed values; only Update
        // sends the tax flags.
        if (action == ActionMode.Add) {
            putJSON(json, "nextinvoicenumber", "1000");
            putJSON(json, "solutioncode", "DalmeLio");
        } else if (action == ActionMode.Update) {
            putJSON(json, "is_taxable", mIsTaxable);
            putJSON(json, "tax_inclusive", mTaxInclusive);
        }
    }

    @Override
    protected void onGuidToJSON(JSONObject json) throws JSONException {
        // The server keys the company guid as companyguid, so this overrides the base "guid" key.
        putJSON(json, "companyguid", getGuid());
    }

    // private members

    private String mPreferredDateFormat;
    /**
     * Set true by the JSON constructor and then recomputed by onExpand.
     */
    private boolean mSortByItemCode;
}
