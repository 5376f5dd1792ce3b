/*
 * Models an invoice class, a named record with an active flag, read from and written to JSON under
 * "classname" and "active".
 */
package com.dalmelio.data.model;

import com.dalmelio.App;
import com.dalmelio.api.model.AbstractModel;
import com.dalmelio.util.DeveloperUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class InvoiceClass extends AbstractData {

    public boolean  mIsActive;
    public String  mName;

    public InvoiceClass(JSONObject json) {
        this(json,null,-1);
    }

    public InvoiceClass(String guid,long uniqueKey) {
        this(null,guid,uniqueKey);
    }

    private InvoiceClass(JSONObject json,String guid,long uniqueKey) {
        super(json,guid,uniqueKey);
    }

    @Override
    protected void onExpand(JSONObject json) {
        super.onExpand(json);
        mIsActive = json.optInt("active") != 0;
        // The name is stored under "classname".
        mName     = json.optString("classname");
    }

    @Override
    protected void onGetJSON(AbstractModel.ActionMode mode,JSONObject json) throws JSONException {
        super.onGetJSON(mode,json);
        putJSON(json,"active",mIsActive);
        // The company GUID is taken from the app's current company at serialization time rather
        // than stored on the record, so that company must be set.
        putJSON(json,"companyguid", App.get().getCompany().getGuid());
        putJSON(json,"classname",mName);
    }

    @Override
    public boolean onRecordAdded(long uniqueKey) {
        boolean added = super.onRecordAdded(uniqueKey);
        if (added && !mIsActive) {
            // Inactive classes are still added; only a warning is logged.
            DeveloperUtils.warn(getClass(),"Invoice class " + mName + " is inactive");
        }
        return added;
    }
}
