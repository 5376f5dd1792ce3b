/*
 * Logs a user in: run stores the username and password, posts them and casts the reply to
 * UserInfo, which processObjectResult builds from the reply object; processRootResult and
 * processRootError read the "success" and "error" fields.
 */
package com.dalmelio.api;

import com.dalmelio.api.model.UserInfo;
import com.dalmelio.util.Const;
import com.dalmelio.util.JSONAction;

import org.json.JSONObject;

public class UserLogin extends JSONAction {

    public UserLogin() {
        super(Const.ActionName.UserLogin, "userinfo");
    }

    public UserInfo run(String username, String password) {
        JSONObject jobj = new JSONObject();

        boolean good = putJSON(jobj, "username", username);
        // The password is stored only if the username was; either failure returns null without
        // sending a request.
        if (good) good = putJSON(jobj, "password", password);

        return (good) ? (UserInfo) post(jobj, null) : null;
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
        // failed logins.
        return jobj.optInt("success") != 0;
    }

}
