/*
 * Holds a postal address plus a note and email, builds a display text from it, and moves it to and
 * from API JSON and the local database. The factory methods choose type, guid and key: fromAPI
 * prefixes non-company guids with the type code and uses key -1, fromDatabase keeps the stored
 * guid and key, and fromCompany has neither. formatAddress also decides isEmpty, and onGuidToJSON
 * writes a guid only for company addresses.
 */
package com.dalmelio.data.model;

import com.dalmelio.util.Const;
import com.dalmelio.util.TextUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class Address extends AbstractData
{
    public Const.AddressType mType;
    public String mAddr1;
    public String mAddr2;
    public String mAddr3;
    public String mAddr4;
    public String mAddr5;

    public String mCity;
    public String mState;
    public String mCountry;
    public String mPostalCode;
    public String mNote;

    public String mEmail;

    /**
     * Construct a new, empty address
     */
    public Address()
    {
        // An empty address has a null type, no guid and key -1.
        this(null, null, null, -1);
    }

    public Address clone()
    {
        return clone(mType, getGuid(), getDBKey());
    }

    /**
     * onClone copies the base state first; the given guid and key then overwrite it, so a copy can
     * be stored under another identity or type.
     */
    public Address clone(Const.AddressType type, String addressGuid, long addressId)
    {
        Address address = new Address(type, null, addressGuid, addressId);
        address.onClone(this);
        address.setGuid(addressGuid);
        address.setDBKey(addressId);
        address.mAddr1 = mAddr1;
        address.mAddr2 = mAddr2;
        address.mAddr3 = mAddr3;
        address.mAddr4 = mAddr4;
        address.mAddr5 = mAddr5;
        address.mCity = mCity;
        address.mState = mState;
        address.mPostalCode = mPostalCode;
        address.mCountry = mCountry;
        address.mNote = mNote;

        address.mEmail = mEmail;
        return address;
    }

    //
    // Public methods
    //

    public String formatAddress()
    {
        // Example: lines "1 Main St" and blank, city "Springfield", state "IL", postal code
        // "62701", country "US" give "1 Main St\nSpringfield, IL  62701\nUS"; blank lines are
        // dropped.
        String s = ""; // guaranteed to be non-null on return

         s = addLine(s, mAddr1);
         s = addLine(s, mAddr2);
         s = addLine(s, mAddr3);
         s = addLine(s, mAddr4);
         s = addLine(s, mAddr5);

        // The city line adds ", " before the state and two spaces before the postal code only when
        // something already precedes them; a lone postal code "12345" gives just "12345".
        String cityLine = mCity == null ? "" : mCity;
        if (!TextUtil.isEmpty(mState)) {
            if (!TextUtil.isEmpty(cityLine)) {
                cityLine += ", ";
            }
            cityLine += mState;
        }
        if (!TextUtil.isEmpty(mPostalCode)) {
            if (!TextUtil.isEmpty(cityLine)) {
                cityLine += "  ";
            }
            cityLine += mPostalCode;
        }
        s = addLine(s, cityLine);
        s = addLine(s, mCountry);

        return s;
    }

    public String getTypeCode()
    {
        return Const.getAddressTypeCode(mType);
    }

    public boolean isCompanyAddress()
    {
        return mType == Const.AddressType.Company;
    }

    public boolean isEmpty()
    {
        // An address holding only a note or an email counts as empty, because formatAddress leaves
        // both out.
        return TextUtil.isEmpty(formatAddress());
    }

    //
    // Private methods
    //

    private Address(Const.AddressType type, JSONObject jsonObject, String guid, long addressId)
    {
        super(jsonObject, guid, addressId);
        mType = type;
    }

    private String addLine(String formattedString, String line)
    {
        // The line is trimmed first, null or blank lines are skipped, and a newline is added only
        // between two non-empty parts, so the result has no leading or trailing newline.
        line = TextUtil.trim(line);
        if (!TextUtil.isEmpty(line)) {
            if (TextUtil.isEmpty(formattedString)) {
                formattedString = line;
            }
            else {
                formattedString += '\n';
                formattedString += line;
            }
        }
        return formattedString;
    }

    @Override
    protected void onExpand(JSONObject jsonObject)
    {
        super.onExpand(jsonObject);
        // optString returns an empty string for a missing key rather than null.
        mAddr1 = TextUtil.trim(jsonObject.optString("addr1"));
        mAddr2 = TextUtil.trim(jsonObject.optString("addr2"));
        mAddr3 = TextUtil.trim(jsonObject.optString("addr3"));
        mAddr4 = TextUtil.trim(jsonObject.optString("addr4"));
        mAddr5 = TextUtil.trim(jsonObject.optString("addr5"));

        mCity = TextUtil.trim(jsonObject.optString("city"));
        mState = TextUtil.trim(jsonObject.optString("state"));
        mPostalCode = TextUtil.trim(jsonObject.optString("postalcode"));
        mCountry = TextUtil.trim(jsonObject.optString("country"));
        mNote = TextUtil.trim(jsonObject.optString("note"));

        mEmail = TextUtil.trim(jsonObject.optString("email"));
    }

    @Override
    protected void onGetJSON(ActionMode actionMode, JSONObject jsonObject) throws JSONException
    {
        super.onGetJSON(actionMode, jsonObject);
        putJSON(jsonObject, "addr1", mAddr1);
        putJSON(jsonObject, "addr2", mAddr2);
        putJSON(jsonObject, "addr3", mAddr3);
        putJSON(jsonObject, "addr4", mAddr4);
        putJSON(jsonObject, "addr5", mAddr5);

        putJSON(jsonObject, "city", mCity);
        putJSON(jsonObject, "state", mState);
        putJSON(jsonObject, "postalcode", mPostalCode);
        putJSON(jsonObject, "country", mCountry);
        putJSON(jsonObject, "note", mNote);

        putJSON(jsonObject, "email", mEmail);
    }

    @Override
    protected void onGuidToJSON(JSONObject jsonObject)
            throws JSONException
    {
        // Only company addresses send their guid; other guids are derived locally from the owner's
        // guid in fromAPI.
        if (isCompanyAddress()) {
            super.onGuidToJSON(jsonObject);
        }
    }

    //
    // Factory methods
    //

    /**
     * Construct an address object for loading from the local database
     */

    public static Address fromDatabase(Const.AddressType type, String guid, long addressId)
    {
        return new Address(type, null, guid, addressId);
    }

    /**
     * Construct an address object from an API response
     */

    public static Address fromAPI(Const.AddressType type, String guid, JSONObject jsonObject)
    {
        // Example: a Shipping address for owner guid "abc" gets the shipping type code followed by
        // "abc", so the shipping and billing addresses of one owner get distinct guids. Company
        // addresses and null guids are left unchanged.
        if (guid != null && type != Const.AddressType.Company)
        {
            guid = Const.getAddressTypeCode(type) + guid;
        }

        return new Address(type, jsonObject, guid, -1);
    }

    /**
     * Construct an address to be populated from the company settings and then later saved in
     * the local database.
     */
    public static Address fromCompany()
    {
        return new Address(Const.AddressType.Company, null, null, -1);
    }
}
