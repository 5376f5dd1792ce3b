/*
 * Models a user account that the API reads from JSON and writes back as JSON. onExpand fills the
 * fields from a server object and builds nested UserRules, Address and Company models, reading the
 * permission code before it is handed to UserRules. onGetJSON writes the fields back for Add and
 * Update requests, falling back to default admin and primary-contact values. clone copies every
 * field and clones the nested models through their own clone methods.
 */
package com.dalmelio.api.model;

import android.text.TextUtils;

import com.dalmelio.data.model.Address;
import com.dalmelio.util.Const;
import com.dalmelio.util.TextUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfo extends AbstractModel {

    public String mAddressGuid;
    public String mAccessToken;
    public String mCellPhone;
    public String mCompanyGuid;
    public String mCurrentPassword;
    public String mEmail;
    public String mFaxNumber;
    public String mFirstName;
    public String mLastName;
    public String mOfficeExtension;
    public String mOfficePhone;
    public String mPassword;
    public String mSourceId;
    public String mUserName;
    public UserRules mUserRules;
    public Address mAddress;
    public Address mCompanyAddress;
    public Company mCompany;
    public String mPermissionCode;
    public boolean displayPaymentsApp;
    public boolean viewedPaymentsApp;
    public boolean submittedPaymentsApp;

    /**
     * Permission code for a plain company user. isAdmin treats any other non-null code as an
     * admin.
     */
    private static final String USER_ROLE = "COMPANYUSER";

    /**
     * Kept private and only echoed back. onGetJSON sends it on Update when it is non-empty, and
     * "Y" otherwise.
     */
    private String mPrimaryContact;

    public UserInfo(JSONObject jsonObject) {
        super(jsonObject, null);
    }

    public UserInfo() {
        super(null, null);
    }

    /**
     * The nested models are cloned rather than shared, so edits to the copy's rules, addresses or
     * company leave this instance unchanged. The copy's String fields point to the same immutable
     * values. onClone runs first, before the fields below are assigned.
     */
    @Override
    public UserInfo clone() {
        UserInfo userInfo = new UserInfo(null);
        userInfo.onClone(this);

        userInfo.mFirstName = mFirstName;
        userInfo.mLastName = mLastName;
        userInfo.mEmail = mEmail;
        userInfo.mUserName = mUserName;
        userInfo.mCellPhone = mCellPhone;
        userInfo.mOfficePhone = mOfficePhone;
        userInfo.mOfficeExtension = mOfficeExtension;
        userInfo.mFaxNumber = mFaxNumber;
        userInfo.mCompanyGuid = mCompanyGuid;

        userInfo.mUserRules = (mUserRules != null) ? mUserRules.clone() : null;

        userInfo.mAddressGuid = mAddressGuid;
        userInfo.mAddress = (mAddress != null) ? mAddress.clone() : null;
        userInfo.mCompanyAddress = (mCompanyAddress != null) ? mCompanyAddress.clone() : null;
        userInfo.mCompany = (mCompany != null) ? mCompany.clone() : null;

        userInfo.mAccessToken = mAccessToken;
        userInfo.mPassword = mPassword;
        userInfo.mCurrentPassword = mCurrentPassword;
        userInfo.mPermissionCode = mPermissionCode;
        userInfo.mPrimaryContact = mPrimaryContact;
        userInfo.mSourceId = mSourceId;
        userInfo.displayPaymentsApp = displayPaymentsApp;
        userInfo.viewedPaymentsApp = viewedPaymentsApp;
        userInfo.submittedPaymentsApp = submittedPaymentsApp;

        return userInfo;
    }

    /**
     * Only Add and Update produce a payload. Every other action mode returns null, so callers must
     * handle a null body.
     */
    @Override
    public JSONObject json(ActionMode actionMode) {
        switch (actionMode) {
            case Add:
            case Update:
                return super.json(actionMode);
            default:
                return null;
        }
    }

    @Override
    protected void onExpand(JSONObject jsonObject) {
        final JSONObject json = jsonObject;
        super.onExpand(json);

        // These text fields are trimmed. companyguid, permissioncode and sourceid below are stored
        // as read.
        mFirstName = TextUtil.trim(json.optString("firstname"));
        mLastName = TextUtil.trim(json.optString("lastname"));
        mEmail = TextUtil.trim(json.optString("email"));
        mUserName = TextUtil.trim(json.optString("username"));
        mCellPhone = TextUtil.trim(json.optString("cellphone"));
        mOfficePhone = TextUtil.trim(json.optString("officephone"));
        mOfficeExtension = TextUtil.trim(json.optString("officeextension"));
        mFaxNumber = TextUtil.trim(json.optString("faxnumber"));
        mCompanyGuid = json.optString("companyguid");
        // This has to be read before UserRules is built at the next step, because the rules use it
        // to decide whether the user is a company user.
        mPermissionCode = json.optString("permissioncode");
        mSourceId = json.optString("sourceid");

        // read user privileges
        JSONObject rulesJsonObject = json.optJSONObject("userrules");
        // If "userrules" is missing, optJSONObject gives null, and UserRules.expand then leaves
        // every privilege false.
        mUserRules = new UserRules(rulesJsonObject, mPermissionCode);
        mUserRules.expand();

        // read addresses
        mAddressGuid = json.optString("addressguid");
        JSONObject addressJsonObject = json.optJSONObject("address");
        // Both the user address and the company address are built with AddressType.Company.
        mAddress = Address.fromAPI(Const.AddressType.Company, null, addressJsonObject);
        mAddress.expand();
        addressJsonObject = json.optJSONObject("companyaddress");
        mCompanyAddress = Address.fromAPI(Const.AddressType.Company, null, addressJsonObject);
        mCompanyAddress.expand();

        // read company
        JSONObject companyJsonObject = json.optJSONObject("company");
        mCompany = new Company(companyJsonObject);
        mCompany.expand();

        // read access token
        mAccessToken = TextUtil.trim(json.optString("accesstoken"));

        mPrimaryContact = TextUtil.trim(json.optString("primarycontact"));

        // payment app fields
        displayPaymentsApp = (json.optInt("display_payments_app") == 1);
        viewedPaymentsApp = (json.optInt("viewed_payments_app") == 1);
        submittedPaymentsApp = (json.optInt("submitted_payments_app") == 1);
    }

    @Override
    protected void onGetJSON(ActionMode actionMode, JSONObject jsonObject) throws JSONException {
        super.onGetJSON(actionMode, jsonObject);

        final JSONObject json = jsonObject;
        // Only Update keeps the stored permission code and primary contact. Any other mode sends
        // the defaults below.
        boolean isUpdating = (actionMode == ActionMode.Update) ? true : false;

        // set user type and admin type
        String adminType = "COMPANYADMIN";
        String primaryContact = "Y";

        if (isUpdating) {
            if (!TextUtil.isEmpty(mPermissionCode)) {
                adminType = mPermissionCode;
            }
            if (!TextUtil.isEmpty(mPrimaryContact)) {
                primaryContact = mPrimaryContact;
            }
        } else {
            // new user info will have this type by default
            putJSON(json, "sourceid", 26);
        }

        // user info
        putJSON(json, "companyguid", mCompanyGuid);
        putJSON(json, "email", mEmail);
        putJSON(json, "firstname", mFirstName);
        putJSON(json, "lastname", mLastName);
        putJSON(json, "password", mPassword);
        putJSON(json, "username", mUserName);
        putJSON(json, "permissioncode", adminType);
        putJSON(json, "primarycontact", primaryContact);
        // The status is always sent as "Active", whatever the server returned.
        putJSON(json, "userstatus", "Active");
        putJSON(json, "cellphone", mCellPhone);
        putJSON(json, "officephone", mOfficePhone);
        putJSON(json, "officeextension", mOfficeExtension);
        putJSON(json, "faxnumber", mFaxNumber);
        putJSON(json, "companyguid", mCompanyGuid);
        putJSON(json, "addressguid", mAddressGuid);
        putJSON(json, "currentpassword", mCurrentPassword);

        // address info
        if (mAddress != null) {
            // Nested models are serialized with the same action mode and are skipped when null.
            putJSON(json, "address", mAddress.json(actionMode));
        }
        if (mCompanyAddress != null) {
            putJSON(json, "companyaddress", mCompanyAddress.json(actionMode));
        }

        if (mCompany != null) {
            putJSON(json, "company", mCompany.json(actionMode));
        }
    }

    /**
     * A null code counts as non-admin. Any other value that differs from "COMPANYUSER" counts as
     * admin, including "COMPANYADMIN" and an empty string.
     */
    public boolean isAdmin() {
        if (mPermissionCode == null) return false;
        return !TextUtils.equals(mPermissionCode, USER_ROLE);
    }
}
