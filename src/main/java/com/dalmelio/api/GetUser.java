/*
 * Looks up a user by key: run stores the key as "guid", posts it to the given uri and casts the
 * reply to UserInfo, which processObjectResult builds from the reply object.
 */
package com.dalmelio.api;

import com.dalmelio.api.model.UserInfo;
import com.dalmelio.util.Const;
import com.dalmelio.util.JSONAction;

import org.json.JSONObject;

public class GetUser extends JSONAction {

    public GetUser() {
        super(Const.ServiceName.Users, Const.ActionName.GetUser, "user");
    }

    public UserInfo run(String apiKey, String uri) {
        JSONObject jobj = new JSONObject();

        // If putJSON reports failure, no request is sent and null is returned.
        if (putJSON(jobj, "guid", apiKey))
            return (UserInfo) post(jobj, uri);
        return null;
    }

    @Override
    protected Object processObjectResult(JSONObject jobj) {
        return new UserInfo(jobj);
    }

    @Override
    protected String processRootError(JSONObject jobj) {
        return jobj.optString("error");
    }

    @Override
    protected boolean processRootResult(JSONObject jobj) {
        // optInt yields 0 for a missing or non-numeric success field, so such replies count as
        // failures.
        return jobj.optInt("success") != 0;
    }
}
