/*
 * Base for endpoints that return a single count: run() posts an empty request and returns the
 * integer the server reports. The reply is treated as an object result, so processObjectResult
 * reads "count", while the root hooks decide success from "success" and take the message from
 * "error".
 */
package com.dalmelio.api;

import com.dalmelio.util.Const;
import com.dalmelio.util.DeveloperUtils;
import com.dalmelio.util.JSONAction;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class AbstractCountAPI extends JSONAction
{
    public AbstractCountAPI(Const.ServiceName serviceName, Const.ActionName actionName, String parameterName)
    {
        super(serviceName, actionName, parameterName, false);
    }

    public Integer run()
    {
        // The cast relies on processObjectResult having produced an Integer; a null from a failed
        // lookup passes through as null.
        return (Integer)post(new JSONObject());
    }

    @Override
    protected Object processObjectResult(JSONObject jsonRoot)
    {
        try
        {
            return jsonRoot.getInt("count");
        }
        catch (JSONException e)
        {
            DeveloperUtils.error(getClass(), e);
            // A missing or non-integer "count" is logged and becomes null rather than being
            // thrown.
            return null;
        }
    }

    @Override
    protected String processRootError(JSONObject root)
    {
        return root.optString("error");
    }

    @Override
    protected boolean processRootResult(final JSONObject root)
    {
        // optInt yields 0 when "success" is absent, so a reply without it counts as a failure.
        return root.optInt("success") != 0;
    }
}
