/*
 * Base for tax endpoints on the Taxes service that exchanges arrays under "taxes" and builds a Tax
 * model from each reply record.
 */
package com.dalmelio.api;

import com.dalmelio.api.model.AbstractModel;
import com.dalmelio.data.model.Tax;
import com.dalmelio.util.Const;

import org.json.JSONObject;

public abstract class AbstractTaxAPI extends AbstractAPI<Tax>
{
    protected AbstractTaxAPI(AbstractModel.ActionMode actionMode, Const.ActionName actionName)
    {
        super(actionMode, Const.ServiceName.Taxes, actionName, "taxes");
    }

    @Override
    protected Tax createModel(JSONObject json)
    {
        return new Tax(json);
    }
}
