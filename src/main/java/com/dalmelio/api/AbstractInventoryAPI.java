/*
 * Base for inventory endpoints on the Inventory service that sends and receives arrays under the
 * "inventory" parameter and turns each reply record into an Inventory model.
 */
package com.dalmelio.api;

import com.dalmelio.api.model.AbstractModel;
import com.dalmelio.data.model.Inventory;
import com.dalmelio.util.Const;

import org.json.JSONObject;

public abstract class AbstractInventoryAPI extends AbstractAPI<Inventory>
{
    protected AbstractInventoryAPI(AbstractModel.ActionMode actionMode, Const.ActionName actionName)
    {
        super(actionMode, Const.ServiceName.Inventory, actionName, "inventory");
    }

    @Override
    protected Inventory createModel(JSONObject json)
    {
        return new Inventory(json);
    }
}
