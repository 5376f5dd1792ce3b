package com.dalmelio.api.model;

import com.dalmelio.util.TextUtil;

import org.json.JSONObject;

/**
 * Holds login credentials parsed lazily from a JSON object passed at construction. The fields stay
 * unset until expand is called.
 */
public class UserLogin {

    public String mEmail;
    public String mPassword;
    public String mUserName;

    private JSONObject mJSONObject;

    public UserLogin(JSONObject jsonObject) {
        mJSONObject = jsonObject;
    }

    /**
     * The email and username are trimmed but the password is kept exactly as sent. The JSON
     * reference is cleared afterwards, so later calls do nothing.
     */
    public void expand() {

        if (mJSONObject != null) {

            // expand from JSON
            mEmail = TextUtil.trim(mJSONObject.optString("email"));
            mUserName = TextUtil.trim(mJSONObject.optString("username"));
            mPassword = mJSONObject.optString("password");

            mJSONObject = null;
        }
    }
}
