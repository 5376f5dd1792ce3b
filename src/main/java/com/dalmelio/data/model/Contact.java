/*
 * Represents a customer's contact person: names, two emails, two phones and optional shipping and
 * billing addresses, with the customer's guid as parent. onExpand reads API JSON, building each
 * address from the first element of its array through Address.fromAPI with the contact's guid;
 * onGetJSON writes the same fields back. When the contact row is stored or deleted, the record
 * hooks insert or remove the addresses in AddressDB as well.
 */
package com.dalmelio.data.model;

import com.dalmelio.data.AddressDB;
import com.dalmelio.util.Const;
import com.dalmelio.util.TextUtil;

import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Contact extends AbstractDataWithParent
{

    //
    // Contact members
    //
    public boolean mPrimaryContact;
    public String mFirstName;
    public String mLastName;

    public Address mShippingAddress;
    public Address mBillingAddress;

    public String mEmail;
    public String mSecondaryEmail;
    public String mPhone;
    public String mMobile;

    public Contact()
    {
        // Every other field keeps its default: no names, no addresses, not primary.
        mDBKey = Const.UNKNOWN_DB_KEY;
    }

    /**
     * The customer guid becomes the parent; the contact has no guid of its own yet.
     */
    public Contact(String customerGuid)
    {
        super(null, customerGuid, Const.UNKNOWN_DB_KEY);
        mPrimaryContact = false;
    }

    public Contact(JSONObject jsonObject, String customerGuid)
    {
        this(jsonObject, null, customerGuid, Const.UNKNOWN_DB_KEY);
    }

    public Contact(String guid, String customerGuid, long id)
    {
        this(null, guid, customerGuid, id);
    }

    @Override
    public Contact clone()
    {
        // The copy belongs to the same customer but has no guid; addresses are copied through
        // Address.clone, so editing the copy's addresses leaves the original's alone.
        Contact result = new Contact(null, mParentGuid);
        result.onClone(this);
        result.mPrimaryContact = mPrimaryContact;
        result.mFirstName = mFirstName;
        result.mLastName = mLastName;
        result.mShippingAddress = mShippingAddress == null ? null : mShippingAddress.clone();
        result.mBillingAddress = mBillingAddress == null ? null : mBillingAddress.clone();
        result.mEmail = mEmail;
        result.mSecondaryEmail = mSecondaryEmail;
        result.mPhone = mPhone;
        result.mMobile = mMobile;
        return result;
    }

    //
    // Public methods
    //

    public String getName()
    {
        // Example: "Ann" and "Lee" give "Ann Lee", an empty first name gives "Lee", and an empty
        // last name gives "Ann". With both empty the last name is returned as it is, which may be
        // null.
        String name = mFirstName;
        if (TextUtil.isEmpty(name)) {
            name = mLastName;
        }
        else if (!TextUtil.isEmpty(mLastName)) {
            name = name + " " + mLastName;
        }
        return name;
    }

    public String getPrimaryEmail()
    {
        String email = mEmail;
        // fall back to the secondary email if the primary one isn't set
        if (TextUtil.isEmpty(email)) {
            email = mSecondaryEmail;
            if (TextUtil.isEmpty(email)) {
                // Returns null rather than an empty string when neither email is set.
                email = null;
            }
        }
        return email;
    }

    public String getOfficePhone()
    {
        // An empty string becomes null; whitespace is not trimmed here.
        return mPhone != null && !mPhone.isEmpty() ? mPhone : null;
    }

    public String getMobilePhone()
    {
        return mMobile != null && !mMobile.isEmpty() ? mMobile : null;
    }

    //
    // Private methods
    //

    private Contact(JSONObject jsonObject, String guid, String customerGuid, long id)
    {
        super(jsonObject, guid, customerGuid, id);
        mPrimaryContact = false;
    }

    @Override
    protected void onExpand(JSONObject jsonObject)
    {
        super.onExpand(jsonObject);
        // The customer guid in the JSON overwrites whatever parent the constructor stored.
        mParentGuid = TextUtil.trim(jsonObject.optString("customerguid"));
        // Any non-zero value means primary; a missing key gives optInt's default of 0, so false.
        mPrimaryContact = jsonObject.optInt("primarycontact") != 0;
        mFirstName = TextUtil.trim(jsonObject.optString("firstname"));
        mLastName = TextUtil.trim(jsonObject.optString("lastname"));

        // Both addresses derive their guids from the contact's guid, and fromAPI adds a different
        // type code for each. Only element 0 of each array is used; a missing or empty array
        // clears the address to null.
        String guid = getGuid();
        JSONArray addresses = jsonObject.optJSONArray("shippingaddress");
        if (addresses != null && addresses.length() > 0) {
            JSONObject addressObject = addresses.optJSONObject(0);
            mShippingAddress = Address.fromAPI(Const.AddressType.Shipping, guid, addressObject);
            // The address is expanded right away, so its fields are filled from the JSON before
            // the contact is used.
            mShippingAddress.expand();
        } else {
            mShippingAddress = null;
        }

        addresses = jsonObject.optJSONArray("billingaddress");
        if (addresses != null && addresses.length() > 0) {
            JSONObject addressObject = addresses.optJSONObject(0);
            mBillingAddress = Address.fromAPI(Const.AddressType.Billing, guid, addressObject);
            mBillingAddress.expand();
        } else {
            mBillingAddress = null;
        }

        mEmail = TextUtil.trim(jsonObject.optString("email"));
        mSecondaryEmail = TextUtil.trim(jsonObject.optString("secondary_email"));


        mPhone = TextUtil.trim(jsonObject.optString("phone"));
        mMobile = TextUtil.trim(jsonObject.optString("mobile"));
    }

    @Override
    protected void onGetJSON(ActionMode actionMode, JSONObject jsonObject) throws JSONException
    {
        super.onGetJSON(actionMode, jsonObject);
        putJSON(jsonObject, "customerguid", mParentGuid);
        putJSON(jsonObject, "primarycontact", mPrimaryContact);
        putJSON(jsonObject, "firstname", mFirstName);
        putJSON(jsonObject, "lastname", mLastName);
        putJSON(jsonObject, "shippingaddress", mShippingAddress, actionMode);
        putJSON(jsonObject, "billingaddress", mBillingAddress, actionMode);
        putJSON(jsonObject, "email", mEmail);
        putJSON(jsonObject, "secondary_email", mSecondaryEmail);
        putJSON(jsonObject, "phone", mPhone);
        putJSON(jsonObject, "mobile", mMobile);
    }

    @Override
    public boolean onRecordAdded(long id)
    {
        // The base class stores the key first; then billing and shipping are inserted in that
        // order. A failure in one does not skip the other, and the result is false if either
        // fails.
        boolean result = super.onRecordAdded(id);
        if (result) {
            final AddressDB addresses = AddressDB.get();
            if (!addNewAddress(addresses, mBillingAddress)) {
                result = false;
            }
            if (!addNewAddress(addresses, mShippingAddress)) {
                result = false;
            }
        }
        return result;
    }

    private boolean addNewAddress(AddressDB addresses, Address address)
    {
        // A null address or one that is already in the table counts as success, so a contact
        // without addresses still returns true.
        if (address != null && !addresses.hasRecord(address)) {
            return addresses.addRecord(address);
        }
        else {
            return true;
        }
    }

    @Override
    public void onRecordDeleted()
    {
        // Billing is removed first, then shipping, then the base hook runs.
        final AddressDB addresses = AddressDB.get();
        addresses.deleteRecord(mBillingAddress);
        addresses.deleteRecord(mShippingAddress);
        super.onRecordDeleted();
    }

    @Override
    public void onRecordDeletedWithoutTx()
    {
        final AddressDB addresses = AddressDB.get();
        // Each address is wrapped in a single-element list to match the list-taking delete method
        // that skips the transaction.
        addresses.deleteRecordsWithoutTx(Collections.<Address>singletonList(mBillingAddress));
        addresses.deleteRecordsWithoutTx(Collections.<Address>singletonList(mShippingAddress));
        super.onRecordDeletedWithoutTx();
    }
}
