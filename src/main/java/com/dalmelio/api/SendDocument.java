/*
 * Sends an invoice document: run serializes a SendDocumentRequest with a private Jackson mapper,
 * reparses the text as a JSONObject and hands it to the overridden post, which adds the action
 * name and access token, sends it with loadText and reads the reply into SendDocumentResponse.
 * Failures return null and leave a message in mErrorMessage, except a failed serialization, which
 * sets none.
 */
package com.dalmelio.api;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.dalmelio.App;
import com.dalmelio.api.model.UserInfo;
import com.dalmelio.util.Const;
import com.dalmelio.util.JSONAction;
import com.dalmelio.util.TextUtil;

import java.util.List;

import org.json.JSONObject;

public class SendDocument extends JSONAction {

    /**
     * Used only to write requests; replies are read with App.OBJECT_MAPPER instead.
     */
    private final static ObjectMapper OBJECT_MAPPER = new ObjectMapper();

    public SendDocument() {
        super(Const.ServiceName.Invoices,
                Const.ActionName.SendDocument, "receipt", true);
    }

    public SendDocumentResponse run(SendDocumentRequest request) {
        JSONObject jobj = null;
        boolean hasError = false;

        try {
            String docRequest = OBJECT_MAPPER.writeValueAsString(request);
            jobj = new JSONObject(docRequest);
        } catch (Exception ex) {
            hasError = true;
        }

        // A serialization or parse failure returns null without sending anything or setting
        // mErrorMessage.
        return (!hasError) ? post(jobj) : null;
    }

    @Override
    public SendDocumentResponse post(JSONObject jobj) {
        SendDocumentResponse result = null;

        // A null body is replaced so the action and token can still be sent.
        if (jobj == null) {
            jobj = new JSONObject();
        }

        boolean success = putJSON(jobj, "action", mActionName);

        String accessToken = App.get().getAccessToken();
        // The token is added only when present; a missing token leaves it out of the request
        // rather than failing it.
        if (success && !TextUtil.isEmpty(accessToken))
            success = putJSON(jobj, "accesstoken", accessToken);

        if (success) {
            // A null mURI falls back to a fixed default endpoint.
            String uri = mURI == null ? "https://www.api-host.example/API/" : mURI;
            String responseText = loadText(uri, null, jobj);
            try {
                // Any reading failure, such as unparseable reply text, leaves result null and sets
                // the response-error message.
                result = App.OBJECT_MAPPER.readValue(responseText, SendDocumentResponse.class);
            } catch (Exception e) {
                mErrorMessage = "failed (JSON response error)";
            }
        } else {
            mErrorMessage = "failed (JSON parameter error)";
        }
        return result;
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
        return jobj.optInt("success") != 0;
    }

    public static class SendDocumentRequest {
        @JsonProperty("settings")
        public SendDocumentSettings settings;

        @JsonProperty("invoiceguid")
        public String invoiceGuid;
    }

    /**
     * NON_NULL drops unset settings fields from the request, e.g. settings with only to set
     * serialize as that single key; SendDocumentRequest has no such rule, so its null fields are
     * written as nulls.
     */
    @JsonInclude(JsonInclude.Include.NON_NULL)
    public static class SendDocumentSettings {
        @JsonProperty("ccs")
        public List<String> ccs;

        @JsonProperty("message")
        public String message;

        @JsonProperty("to")
        public String to;
    }

    public static class SendDocumentResponse {
        @JsonProperty("success")
        public Integer success;

        @JsonProperty("error")
        public String error;
    }

}
