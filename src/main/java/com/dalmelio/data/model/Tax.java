/*
 * A tax rate record read from server JSON in onExpand and written back in onGetJSON, with its
 * active and default flags read as integers but written as booleans, and the current company's
 * guid added on each write. onRecordAdded passes the base result through and logs a developer
 * warning when an inactive tax is stored.
 */
package com.dalmelio.data.model;

import com.dalmelio.App;
import com.dalmelio.api.model.AbstractModel;
import com.dalmelio.util.DeveloperUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class Tax extends AbstractData {

    public boolean mIsActive;
    public String mTaxCode;
    public double mRate = 0;
    public String mName;
    public String mDescription;
    public boolean mIsDefault = false;

    public Tax(JSONObject expanded) {
        this(expanded, null, -1);
    }

    public Tax(String guid, long id) {
        this(null, guid, id);
    }

    private Tax(JSONObject expanded, String guid, long id) {
        super(expanded, guid, id);
    }

    @Override
    protected void onExpand(JSONObject expanded) {
        super.onExpand(expanded);
        // Any non-zero value counts as true; a missing key reads as 0, so the tax is treated as
        // inactive.
        mIsActive = expanded.optInt("active") != 0;
        mTaxCode = expanded.optString("taxcode");
        // optDouble gives NaN when "rate" is absent, replacing the field's default of 0.
        mRate = expanded.optDouble("rate");
        mName = expanded.optString("name");
        mDescription = expanded.optString("description");
        mIsDefault = expanded.optInt("primarytaxrate") != 0;
    }

    @Override
    protected void onGetJSON(AbstractModel.ActionMode mode, JSONObject object) throws JSONException {
        super.onGetJSON(mode, object);

        putJSON(object, "active", mIsActive);
        // Needs App to hold a current company, as the guid is read at write time.
        putJSON(object, "companyguid", App.get().getCompany().getGuid());
        putJSON(object, "taxcode", mTaxCode);
        putJSON(object, "rate", mRate);
        putJSON(object, "name", mName);
        putJSON(object, "description", mDescription);
        putJSON(object, "primarytaxrate", mIsDefault);
    }

    @Override
    public boolean onRecordAdded(long id) {
        boolean added = super.onRecordAdded(id);
        if (added && !mIsActive) {
            DeveloperUtils.warn(getClass(), "Tax " + mTaxCode + " is inactive");
        }
        return added;
    }
}
