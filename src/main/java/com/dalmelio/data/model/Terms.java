/*
 * A payment terms record read from server JSON in onExpand and written back in onGetJSON, with its
 * active and default flags read as integers but written as booleans, and the current company's
 * guid added on each write. onRecordAdded returns the base result and warns when inactive terms
 * are stored.
 */
package com.dalmelio.data.model;

import com.dalmelio.App;
import com.dalmelio.api.model.AbstractModel;
import com.dalmelio.util.DeveloperUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class Terms extends AbstractData {

    public boolean mIsActive;
    public String mTermsCode;
    public String mDescription;
    public boolean mIsDefault = false;

    public Terms(JSONObject expanded) {
        this(expanded, null, -1);
    }

    public Terms(String guid, long id) {
        this(null, guid, id);
    }

    private Terms(JSONObject expanded, String guid, long id) {
        super(expanded, guid, id);
    }

    @Override
    protected void onExpand(JSONObject expanded) {
        super.onExpand(expanded);

        // Any non-zero value counts as true; a missing "active" or "defaultterm" reads as 0 and so
        // as false.
        mIsActive = expanded.optInt("active") != 0;
        mTermsCode = expanded.optString("termscode");
        mDescription = expanded.optString("termsdescription");
        mIsDefault = expanded.optInt("defaultterm") != 0;
    }

    @Override
    protected void onGetJSON(AbstractModel.ActionMode mode, JSONObject object) throws JSONException {
        super.onGetJSON(mode, object);

        putJSON(object, "active", mIsActive);
        // Needs App to hold a current company, as its guid is read at write time.
        putJSON(object, "companyguid", App.get().getCompany().getGuid());
        putJSON(object, "termscode", mTermsCode);
        putJSON(object, "termsdescription", mDescription);
        putJSON(object, "defaultterm", mIsDefault);
    }

    @Override
    public boolean onRecordAdded(long id) {
        // The warning only follows a successful add; the result is passed through as is.
        boolean added = super.onRecordAdded(id);
        if (added && !mIsActive) {
            DeveloperUtils.warn(getClass(), "Terms " + mTermsCode + " are inactive");
        }
        return added;
    }
}
