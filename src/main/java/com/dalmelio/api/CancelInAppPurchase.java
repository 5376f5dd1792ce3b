/*
 * Cancels an in-app purchase on the Apps service in Delete mode and reports whether the server
 * confirmed it. run(int) builds its own request with the item ID and reads "success" from the JSON
 * reply instead of building a model.
 */
package com.dalmelio.api;

import com.dalmelio.api.model.AbstractModel;
import com.dalmelio.api.model.InAppPurchase;
import com.dalmelio.util.Const;
import com.dalmelio.util.DeveloperUtils;

import org.json.JSONObject;
import org.json.JSONTokener;

public class CancelInAppPurchase extends AbstractAPI<InAppPurchase>
{
    public CancelInAppPurchase()
    {
        super(AbstractModel.ActionMode.Delete, Const.ServiceName.Apps, Const.ActionName.CancelInAppPurchase, (String)null, (String)null, false);
    }

    @Override
    protected InAppPurchase createModel(JSONObject json)
    {
        return new InAppPurchase(json);
    }

    @Override
    protected Object processJSONObjectReply(String reply)
    {
        try
        {
            // This parses the reply into whatever JSON value it holds; unparsable text gives null
            // instead of an exception.
            return new JSONTokener(reply).nextValue();
        }
        catch (Exception ignore)
        {
            return null;
        }
    }

    public boolean run(int id)
    {
        // Get result from server.
        String successString = null;
        JSONObject jsonData = new JSONObject();
        putJSON(jsonData, "in_app_item_id", id);
        try
        {
            // A null or non-object result, or a missing "success", throws here. The catch logs it
            // and leaves successString null, so run() returns false.
            final JSONObject json = (JSONObject)post(jsonData);
            successString = json.getString("success");
        }
        catch (Exception e)
        {
            DeveloperUtils.err(getClass(), e);
        }
        // Interpret success.
        return (successString != null) && successString.equals("1");
    }
}
