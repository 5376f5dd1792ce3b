/*
 * Models an inventory item, either a product or a service, with a price, quantity, category and
 * tax flag. onExpand reads it from JSON and onGetJSON writes the same keys back, with the "type"
 * string mapped to mIsProduct and back again. Deleting the record also marks it inactive, and
 * adding an inactive one logs a warning.
 */
package com.dalmelio.data.model;

import com.dalmelio.api.model.AbstractModel;
import com.dalmelio.api.model.Amount;
import com.dalmelio.util.DeveloperUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class Inventory extends AbstractData {

    public boolean  mIsActive;
    public String   mItemCode;
    public String   mName;
    public String   mDescription;
    /**
     * Kept as the raw string from JSON.
     */
    public String   mQuantity;
    public Amount   mPrice;
    public boolean  mIsProduct = false; //false is service
    public String   mCategory;
    public boolean  mTaxable = false;

    public Inventory(JSONObject json) {
        this(json,null,-1);
    }

    public Inventory(String guid,long uniqueKey) {
        this(null,guid,uniqueKey);
    }

    private Inventory(JSONObject json,String guid,long uniqueKey) {
        super(json,guid,uniqueKey);
    }

    @Override
    protected void onExpand(JSONObject json) {
        super.onExpand(json);
        mIsActive               = json.optInt("active") != 0;
        mItemCode               = json.optString("itemcode");
        mName                   = json.optString("name");
        mDescription            = json.optString("description");
        mQuantity               = json.optString("quantity");
        // A missing price reads as NaN.
        mPrice                  = new Amount(json.optDouble("price"));
        String type             = json.optString("type");
        // The match is case-insensitive: "product" or "Product" makes a product, and any other
        // value, including a missing key, makes a service.
        mIsProduct              = type != null && type.equalsIgnoreCase("PRODUCT");
        mCategory               = json.optString("category");
        mTaxable                = json.optInt("taxable") != 0;
    }

    @Override
    protected void onGetJSON(AbstractModel.ActionMode mode,JSONObject json) throws JSONException {
        super.onGetJSON(mode,json);
        putJSON(json,"active",mIsActive);
        putJSON(json,"itemcode",mItemCode);
        putJSON(json,"name",mName);
        putJSON(json,"description",mDescription);
        putJSON(json,"quantity",mQuantity);
        putJSON(json,"price",mPrice);
        // Always written in upper case, so "product" read in comes back out as "PRODUCT".
        putJSON(json,"type",mIsProduct ? "PRODUCT" : "SERVICE");
        putJSON(json,"category",mCategory);
        putJSON(json,"taxable",mTaxable);
    }

    @Override
    public void setDeleted() {
        super.setDeleted();
        // A deleted item is also inactive, so it is sent with active false.
        mIsActive = false;
    }

    @Override
    public boolean onRecordAdded(long uniqueKey) {
        boolean added = super.onRecordAdded(uniqueKey);
        if (added && !mIsActive) {
            // Example: an inactive service with item code X1 logs "Service X1 is inactive"; the
            // record is still added.
            DeveloperUtils.warn(getClass(),(mIsProduct ? "Product":"Service") + " " + mItemCode + " is inactive");
        }
        return added;
    }
}
