/*
 * Fetches the email message text for one invoice. run serializes the request object to JSON with
 * its own Jackson mapper. The overridden post then adds the action name and, when present, the
 * access token, posts to the invoices service, and maps the text reply with App.OBJECT_MAPPER into
 * a response object. Parameter and parse failures inside post set mErrorMessage and return null
 * instead of throwing.
 */
package com.dalmelio.api;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.dalmelio.App;
import com.dalmelio.api.model.UserInfo;
import com.dalmelio.util.Const;
import com.dalmelio.util.JSONAction;
import com.dalmelio.util.TextUtil;

import org.json.JSONObject;

public class GetInvoiceEmailMessage extends JSONAction {

    private static final ObjectMapper OBJECT_MAPPER = new ObjectMapper();

    public GetInvoiceEmailMessage() {
        super(Const.ServiceName.Invoices, Const.ActionName.GetInvoiceEmailMessage, "email_message", true);
    }

    public GetInvoiceEmailMessageResponse run(GetInvoiceEmailMessageRequest request) {

        GetInvoiceEmailMessageResponse response = null;

        JSONObject requsetJson = null;
        boolean alive = false;
        try {
            // The request goes through a JSON string because JSONObject is built from text; any
            // failure leaves alive false.
            requsetJson = new JSONObject(OBJECT_MAPPER.writeValueAsString(request));
            alive = true;
        }
        catch (Exception e) {
        }
        // When serialization fails, the still-null response is returned without posting and
        // without setting mErrorMessage.
        return alive ? post(requsetJson) : response;
    }

    @Override
    public GetInvoiceEmailMessageResponse post(JSONObject sent) {
        // A null body is replaced so the action and token can still be added.
        if (sent == null) sent = new JSONObject();

        boolean alive = putJSON(sent, "action", mActionName);
        String accessToken = App.get().getAccessToken();
        // The token is added only when the action field went in and the token is not empty; a
        // failed put leaves alive false and skips the request.
        if (alive && !TextUtil.isEmpty(accessToken)) {
            alive = putJSON(sent, "accesstoken", accessToken);
        }

        GetInvoiceEmailMessageResponse result = null;

        if (alive) {
            // Post the request
            String post = loadText((mURI == null) ? "https://www.service.example/API/" : mURI, null, sent);

            // Convert the response.
            try {
                // Success is not checked here, so a server-side failure still comes back as a
                // response whose success and error fields the caller must read.
                result = App.OBJECT_MAPPER.readValue(post, GetInvoiceEmailMessageResponse.class);
            } catch (Exception e) {
                mErrorMessage = "failed (JSON response error)";
            }
        }
        else {
            mErrorMessage = "failed (JSON parameter error)";
        }

        return result;
    }

    @Override
    protected Object processObjectResult(JSONObject obj) {
        return new UserInfo(obj);
    }

    @Override
    protected String processRootError(JSONObject jsonRoot) {
        return jsonRoot.optString("error");
    }

    /**
     * optInt gives 0 for a missing or non-numeric success field, so that case counts as failure.
     */
    @Override
    protected boolean processRootResult(JSONObject jsonRoot) {
        return jsonRoot.optInt("success") != 0;
    }

    /**
     * Serialized by run into the request body; only the invoice guid is sent.
     */
    public static class GetInvoiceEmailMessageRequest {

        @JsonProperty("invoiceguid")
        public String invoiceGuid;
    }

    /**
     * Jackson target for the reply; the message text sits one level down, in Message under
     * email_message.
     */
    public static class GetInvoiceEmailMessageResponse {

        @JsonProperty("success")
        public Integer success;

        @JsonProperty("error")
        public String error;

        @JsonProperty("email_message")
        public Message emailMessage;
    }

    public static class Message {

        @JsonProperty("message")
        public String message;
    }
}
