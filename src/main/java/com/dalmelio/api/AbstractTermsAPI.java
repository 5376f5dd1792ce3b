/*
 * Base for payment-terms endpoints on the Terms service that exchanges arrays under "terms" and
 * builds a Terms model from each reply record.
 */
package com.dalmelio.api;

import com.dalmelio.api.model.AbstractModel;
import com.dalmelio.data.model.Terms;
import com.dalmelio.util.Const;

import org.json.JSONObject;

public abstract class AbstractTermsAPI extends AbstractAPI<Terms>
{
    protected AbstractTermsAPI(AbstractModel.ActionMode actionMode, Const.ActionName actionName)
    {
        super(actionMode, Const.ServiceName.Terms, actionName, "terms");
    }

    @Override
    protected Terms createModel(JSONObject json)
    {
        return new Terms(json);
    }
}
