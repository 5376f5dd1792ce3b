/*
 * Base for user endpoints on the Users service that exchanges one object under "user" and builds a
 * UserInfo from it.
 */
package com.dalmelio.api;

import com.dalmelio.api.model.AbstractModel;
import com.dalmelio.api.model.UserInfo;
import com.dalmelio.util.Const;

import org.json.JSONObject;

public abstract class AbstractUserAPI extends AbstractAPI<UserInfo>
{
    /**
     * With an object result, putModel sends the model's JSON directly instead of wrapping it in a
     * one-element array.
     */
    protected AbstractUserAPI(AbstractModel.ActionMode actionMode, Const.ActionName actionName)
    {
        // Note the use of false parameter to use object result.
        super(actionMode, Const.ServiceName.Users, actionName, null, "user", false);
    }

    @Override
    protected UserInfo createModel(JSONObject json)
    {
        return new UserInfo(json);
    }
}
