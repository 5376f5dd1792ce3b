/*
 * Holds a user's feature privileges and plan flags as booleans read from a JSON object of integer
 * switches. Construction only stores the JSON and starts every flag at false; expand reads the
 * values once and then drops the JSON. mIsCompanyUser is fixed at construction, either from a
 * permission code or as a given default. getInvoiceExtras and getPermissionSignature condense
 * three or four of the flags into a count or a bit mask.
 */
package com.dalmelio.api.model;

import com.dalmelio.util.DeveloperUtils;
import com.dalmelio.util.TextUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class UserRules extends AbstractModel {

    public boolean mIsBiz;
    public boolean mIsFree;

    public boolean mCanAttachMedia;
    public boolean mCanSendInvoices;
    public boolean mCanCreateEstimates;
    public boolean mCanCreateInventory;
    public boolean mCanDeleteInvoices;
    public boolean mCanCreateSalesOrders;
    public boolean mCanCreateSalesReceipts;
    public boolean mCanEditDocuments;
    public boolean mCanCreateTaxes;
    public boolean mCanCreateTerms;
    public boolean mCanViewReports;
    public boolean mCanEditEmailRecipients;
    public boolean mCanEditEmailMessage;
    public boolean mCanDeletePayments;
    /**
     * Not exposed directly. It is read only through clone and getPermissionSignature, where it is
     * bit 8.
     */
    private boolean mCanViewCompanyInvoices;

    /**
     * Final, so a clone must pass it through the constructor and cannot assign it afterwards.
     */
    public final boolean mIsCompanyUser;

    private JSONObject mJSONObject;

    /**
     * Passes the JSON to the base model and always marks the rules as not a company user.
     */
    public UserRules(JSONObject jsonObject) {
        super(jsonObject, null);
        mJSONObject = jsonObject;
        mIsCompanyUser = false;
    }

    /**
     * The match is case-sensitive. Only the exact text "COMPANYUSER" makes mIsCompanyUser true,
     * and a null or empty code gives false.
     */
    public UserRules(JSONObject object, String permissionCode) {
        this(object, (!TextUtil.isEmpty(permissionCode) && permissionCode.contentEquals("COMPANYUSER")));
    }

    /**
     * Empty rules default to a company user with every privilege false.
     */
    public UserRules() {
        this(null, true);
    }

    private UserRules(JSONObject jsonObject, boolean isCompanyUser) {
        mJSONObject = jsonObject;

        mIsCompanyUser = isCompanyUser;

        // init rules to false
        mCanAttachMedia = false;
        mCanDeleteInvoices = false;
        mCanEditDocuments = false;
        mCanCreateEstimates = false;
        mCanCreateSalesReceipts = false;
        mCanCreateSalesOrders = false;

        mIsFree = false;
        mIsBiz = false;

        mCanViewCompanyInvoices = false;

        mCanCreateTerms = false;
        mCanCreateTaxes = false;
        mCanCreateInventory = false;
        mCanViewReports = false;
        mCanSendInvoices = false;
        mCanEditEmailMessage = false;
        mCanEditEmailRecipients = false;
        mCanDeletePayments = false;
    }

    @Override
    public UserRules clone() {

        // Passing null JSON means a later expand on the clone cannot overwrite the copied flags.
        UserRules userRules = new UserRules(null, mIsCompanyUser);

        // privileges

        userRules.mCanAttachMedia = mCanAttachMedia;
        userRules.mCanCreateEstimates = mCanCreateEstimates;
        userRules.mCanCreateInventory = mCanCreateInventory;
        userRules.mCanCreateSalesOrders = mCanCreateSalesOrders;
        userRules.mCanCreateSalesReceipts = mCanCreateSalesReceipts;
        userRules.mCanCreateTaxes = mCanCreateTaxes;
        userRules.mCanCreateTerms = mCanCreateTerms;
        userRules.mCanDeleteInvoices = mCanDeleteInvoices;
        userRules.mCanEditDocuments = mCanEditDocuments;
        userRules.mCanViewCompanyInvoices = mCanViewCompanyInvoices;

        userRules.mIsBiz = mIsBiz;
        userRules.mIsFree = mIsFree;

        userRules.mCanViewReports = mCanViewReports;
        userRules.mCanSendInvoices = mCanSendInvoices;
        userRules.mCanEditEmailMessage = mCanEditEmailMessage;
        userRules.mCanEditEmailRecipients = mCanEditEmailRecipients;
        userRules.mCanDeletePayments = mCanDeletePayments;

        return userRules;
    }

    /**
     * Builds a fresh object for any action mode. If a JSONException occurs, it is logged and null
     * is returned.
     */
    @Override
    public JSONObject json(ActionMode actionMode) {

        JSONObject json = new JSONObject();

        try {
            onGetJSON(actionMode, json);
        } catch (JSONException e) {
            DeveloperUtils.err(getClass(), e);
            json = null;
        }

        return json;
    }

    @Override
    public void expand() {

        // Each key is true for any non-zero integer, so both 1 and -1 grant the privilege, and a
        // missing key gives 0, which is false. The JSON is cleared after reading, so calling this
        // again keeps any flags changed since. This override does not call super.expand.
        if (mJSONObject != null) {

            mCanAttachMedia = (mJSONObject.optInt("attachmedia") != 0);
            mCanCreateEstimates = (mJSONObject.optInt("createestimates") != 0);
            mCanCreateInventory = (mJSONObject.optInt("createinventory") != 0);
            mCanCreateSalesOrders = (mJSONObject.optInt("createsalesorders") != 0);
            mCanCreateSalesReceipts = (mJSONObject.optInt("createsalesreceipts") != 0);
            mCanCreateTaxes = (mJSONObject.optInt("createtaxes") != 0);
            mCanCreateTerms = (mJSONObject.optInt("createterms") != 0);
            mCanEditDocuments = (mJSONObject.optInt("editdocs") != 0);
            mCanDeleteInvoices = (mJSONObject.optInt("deleteinvoices") != 0);
            mCanViewCompanyInvoices = (mJSONObject.optInt("viewcompanyinvoices") != 0);

            mIsBiz = (mJSONObject.optInt("isbiz") != 0);
            mIsFree = (mJSONObject.optInt("isfree") != 0);

            // The "arreports" key drives mCanViewReports.
            mCanViewReports = (mJSONObject.optInt("arreports") != 0);
            mCanSendInvoices = (mJSONObject.optInt("sendinvoices") != 0);
            mCanEditEmailMessage = (mJSONObject.optInt("editemailmessage") != 0);
            mCanEditEmailRecipients = (mJSONObject.optInt("editemailrecipients") != 0);
            mCanDeletePayments = (mJSONObject.optInt("deletepayments") != 0);

            mJSONObject = null;
        }
    }

    @Override
    protected void onGetJSON(ActionMode actionMode, JSONObject jsonObject) throws JSONException {

        super.onGetJSON(actionMode, jsonObject);

        // Besides whatever the base class writes, only the estimates privilege is serialized.
        putJSON(jsonObject, "createestimates", mCanCreateEstimates);
    }

    /**
     * Counts how many of the three optional document types are enabled, giving a value from 0 to
     * 3. For example, estimates plus sales receipts gives 2.
     */
    public int getInvoiceExtras() {
        int extras = 0;

        if (mCanCreateEstimates)
            extras++;

        if (mCanCreateSalesOrders)
            extras++;

        if (mCanCreateSalesReceipts)
            extras++;

        return extras;
    }

    /**
     * Packs four privileges into a value from 0 to 15: estimates is 1, sales orders is 2, sales
     * receipts is 4 and company invoices is 8. For example, estimates plus company invoices gives
     * 1 | 8 = 9.
     */
    public int getPermissionSignature() {
        int permissionBit = 0;

        if (mCanCreateEstimates)
            permissionBit |= 1;

        if (mCanCreateSalesOrders)
            permissionBit |= 2;

        if (mCanCreateSalesReceipts)
            permissionBit |= 4;

        if (mCanViewCompanyInvoices)
            permissionBit |= 8;

        return permissionBit;
    }
}
