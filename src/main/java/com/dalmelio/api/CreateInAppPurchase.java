/*
 * Registers a purchased in-app item with the Apps service and returns the InAppPurchase record
 * from the reply, which is read as a single object result.
 */
package com.dalmelio.api;

import com.dalmelio.api.model.AbstractModel;
import com.dalmelio.api.model.InAppPurchase;
import com.dalmelio.util.Const;

import org.json.JSONObject;

public class CreateInAppPurchase extends AbstractAPI<InAppPurchase>
{
    public CreateInAppPurchase()
    {
        super(AbstractModel.ActionMode.Add,
                Const.ServiceName.Apps,
                Const.ActionName.CreateInAppPurchase,
                (String)null,
                "in_app_purchase",
                false);
    }

    @Override
    protected InAppPurchase createModel(JSONObject json)
    {
        return new InAppPurchase(json);
    }

    public InAppPurchase run(final String itemID, final String token)
    {
        JSONObject jsonData = new JSONObject();
        // The item ID and token go at the root of a payload built here rather than through
        // AbstractAPI.run, so onPrepareToPost is not called.
        putJSON(jsonData, "in_app_item_id", itemID);
        putJSON(jsonData, "token", token);
        Object result = post(jsonData);
        try
        {
            return convertObjectResult(result);
        }
        catch (Exception ignore) {}
        // Any failure while converting the result is swallowed and reported as null.
        return null;
    }
}
