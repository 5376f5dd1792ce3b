/*
 * Base for customer endpoints on the Customers service that exchanges arrays under "customers" and
 * builds Customer models that keep each record's parent GUID.
 */
package com.dalmelio.api;

import com.dalmelio.api.model.AbstractModel;
import com.dalmelio.data.model.Customer;
import com.dalmelio.util.Const;

import org.json.JSONObject;

public abstract class AbstractCustomerAPI extends AbstractAPI<Customer>
{
    protected AbstractCustomerAPI(AbstractModel.ActionMode actionMode, Const.ActionName actionName)
    {
        super(actionMode, Const.ServiceName.Customers, actionName, "customers");
    }

    @Override
    protected Customer createModel(JSONObject json)
    {
        // optString with a null fallback gives null when "parent_guid" is missing, so such records
        // get a null parent GUID.
        String parentGUID = json.optString("parent_guid", null);
        return new Customer(json, parentGUID);
    }
}
