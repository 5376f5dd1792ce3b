/*
 * Models a document line, whose parent GUID is sent as "invoiceguid": an item with a name,
 * description, quantity, unit price and extension price. onExpand reads all fields from JSON,
 * recalc derives the extension price from the unit price and quantity, and clone copies the line
 * either as the same record or as a new line under another parent.
 */
package com.dalmelio.data.model;

import com.dalmelio.api.model.AbstractModel;
import com.dalmelio.api.model.Amount;
import com.dalmelio.api.model.Quantity;
import com.dalmelio.util.TextUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class LineItem extends AbstractDataWithParent {

    public String   mDescription;
    public Amount   mExtensionPrice;
    public String   mInventoryItemGuid;
    public String   mItemCode;
    public String   mName;
    public Quantity mQuantity;
    public boolean  mTaxable = false;
    public Amount   mUnitPrice;

    public LineItem(String parentKey) {
        // A unique key of -1 is used for lines built without one.
        this(null,null,parentKey,-1);
    }

    public LineItem() {
        this(null,null,null,-1);
    }

    public LineItem(JSONObject json, String parentKey) {
        this(json,null,parentKey,-1);
    }

    public LineItem(String guid, String parentGuid, long uniqueKey) {
        this(null,guid,parentGuid,uniqueKey);
    }

    private LineItem(JSONObject json, String guid, String parentGuid, long uniqueKey) {
        super(json,guid,parentGuid,uniqueKey);
    }

    @Override
    public LineItem clone() {
        // Copies the line as the same record under the same parent.
        return clone(null);
    }

    public LineItem clone(String parentGuid) {
        // The copy keeps this record's identity and parent unless a
        // different parent GUID is given.
        boolean copy = TextUtil.isEmpty(parentGuid) || parentGuid.equals(mParentGuid);
        LineItem clone = new LineItem(null,copy ? mParentGuid : parentGuid);
        // Only an identity copy gets the base state from onClone; a line moved to another parent
        // starts with a null GUID and key -1.
        if (copy) {
            clone.onClone(this);
        }
        clone.mDescription = mDescription;
        if (mExtensionPrice != null) {
            // The amount and quantity objects are cloned, so changing them on the copy leaves this
            // line unchanged.
            clone.mExtensionPrice = mExtensionPrice.clone();
        }
        clone.mInventoryItemGuid = mInventoryItemGuid;
        clone.mItemCode    = mItemCode;
        clone.mName        = mName;
        if (mQuantity != null) {
            clone.mQuantity = mQuantity.clone();
        }
        clone.mTaxable     = mTaxable;
        if (mUnitPrice != null) {
            clone.mUnitPrice = mUnitPrice.clone();
        }
        return clone;
    }

    public void recalc() {
        // A missing unit price or quantity counts as 0. Example: 12.50 × 3 gives 37.50, and with
        // no quantity the result is 0.
        double u = mUnitPrice == null ? 0 : mUnitPrice.getAmount();
        double q = mQuantity  == null ? 0 : mQuantity.getAmount();
        mExtensionPrice = new Amount(u * q);
    }

    @Override
    protected void onExpand(JSONObject json) {
        super.onExpand(json);
        mDescription       = TextUtil.trim(json.optString("description"));
        // Missing numbers read as NaN; the extension price is taken from JSON as given, not
        // recalculated.
        mExtensionPrice    = new Amount(json.optDouble("extensionprice"));
        mInventoryItemGuid = json.optString("inventoryitemguid");
        mItemCode          = json.optString("itemcode");
        mName              = TextUtil.trim(json.optString("name"));
        mQuantity          = new Quantity(json.optDouble("quantity"));
        mTaxable           = json.optInt("taxable") != 0;
        mUnitPrice         = new Amount(json.optDouble("unitprice"));
    }

    @Override
    protected void onGetJSON(AbstractModel.ActionMode mode,JSONObject json) throws JSONException {
        super.onGetJSON(mode,json);
        putJSON(json,"description",mDescription);
        putJSON(json,"extensionprice",mExtensionPrice);
        putJSON(json,"inventoryitemguid",mInventoryItemGuid);
        // The parent GUID is sent under "invoiceguid".
        putJSON(json,"invoiceguid",mParentGuid);
        putJSON(json,"itemcode",mItemCode);
        putJSON(json,"name",mName);
        putJSON(json,"quantity",mQuantity);
        putJSON(json,"taxable",mTaxable);
        putJSON(json,"unitprice",mUnitPrice);
    }
}
