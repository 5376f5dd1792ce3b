/*
 * Requests a password reset for an email address: run stores the email and posts it, and
 * processJSONObjectReply maps the raw reply text onto ResetPasswordResponse with the app's Jackson
 * mapper, recording the server's error text in mErrorMessage.
 */
package com.dalmelio.api;

import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.dalmelio.App;
import com.dalmelio.util.Const;
import com.dalmelio.util.DeveloperUtils;
import com.dalmelio.util.JSONAction;

import org.json.JSONObject;

public class ResetPassword extends JSONAction {

    public ResetPassword() {
        super(Const.ActionName.ResetPassword, "");
    }

    public ResetPasswordResponse run(String email) {
        JSONObject jobj = new JSONObject();

        // If the email can't be stored, no request is sent and null is returned.
        return (putJSON(jobj, "email", email)) ? (ResetPasswordResponse) post(jobj, null) : null;
    }

    @Override
    protected ResetPasswordResponse processJSONObjectReply(String responseText) {
        ResetPasswordResponse result = null;
        // Empty or null reply text returns null and leaves mErrorMessage untouched.
        if (TextUtils.isEmpty(responseText)) return null;
        try {
            result = App.OBJECT_MAPPER.readValue(responseText, ResetPasswordResponse.class);

            // A message already in mErrorMessage is kept; otherwise the reply's error becomes the
            // message, with the literal "NULL" turned into an empty string, and it is logged
            // either way.
            if (TextUtils.isEmpty(mErrorMessage)) {
                mErrorMessage = result.error.equals("NULL") ? "" : result.error;
                DeveloperUtils.err(getClass(), mErrorMessage);
            }
        } catch (Exception e) {
            // Any failure here replaces the message; result stays as already assigned, so it is
            // null only if reading the reply failed.
            mErrorMessage = "failed (JSON response error)";
        }
        return result;
    }

    @Override
    protected String processRootError(JSONObject jobj) {
        return jobj.optString("error");
    }

    @Override
    protected boolean processRootResult(JSONObject jobj) {
        return jobj.optInt("success") != 0;
    }

    public static class ResetPasswordResponse {
        @JsonProperty("success")
        public Integer success;

        @JsonProperty("error")
        public String error;
    }

}
