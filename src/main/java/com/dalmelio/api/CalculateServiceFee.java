/*
 * Asks the Invoices service for the service fee on an amount under one payment option and returns
 * it as a Single<Amount>. The request is built and sent inside the Single, so nothing runs until
 * subscription, and failures arrive through onError. The reply is read with Jackson into the
 * nested Response type rather than through the JSONAction result hooks.
 */
package com.dalmelio.api;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.dalmelio.App;
import com.dalmelio.api.exceptions.APIException;
import com.dalmelio.api.model.Amount;
import com.dalmelio.api.model.CompanyPayment;
import com.dalmelio.util.Const;
import com.dalmelio.util.JSONAction;

import io.reactivex.Single;

import org.json.JSONObject;

public class CalculateServiceFee extends JSONAction
{
    /** @noinspection unused*/
    static class Response
    {
        @JsonProperty("success")
        public Integer success;

        @JsonProperty("error")
        public String error;

        /**
         * This field is a primitive, so a reply without "service_fee" leaves it at 0.0.
         */
        @JsonProperty("service_fee")
        public double serviceFee;
    }

    private final CompanyPayment.PaymentOption paymentOption;

    public CalculateServiceFee(CompanyPayment.PaymentOption paymentOption)
    {
        super(Const.ServiceName.Invoices, Const.ActionName.CalculateServiceFee, "service_fee", false);
        this.paymentOption = paymentOption;
    }

    public Single<Amount> calculateForAmount(String amount)
    {
        //noinspection CodeBlock2Expr
        return Single.fromCallable(() -> {
            // The parameters start from appendArgs with the app's access token; the payment option
            // ID and the amount string are then added.
            JSONObject params = appendArgs(new JSONObject(), App.get().getAccessToken());
            putJSON(params, "paymentoptionid", paymentOption.getID());
            putJSON(params, "amount", amount);
            // A null mURI falls back to the fixed API base address.
            String url = (mURI == null) ? "https://www.billing-api.example/API/" : mURI;
            String json = loadText(url, null, params);
            try {
                final Response response = App.OBJECT_MAPPER.readValue(json, Response.class);
                // success is an Integer, so a missing value makes this unboxing throw, and that
                // ends in the generic exception below.
                if (response.success == 1) {
                    return new Amount(response.serviceFee);
                }
                throw new APIException(response.error);
            } catch (APIException e) {
                // Server-reported errors are rethrown unchanged so callers see the server's
                // message. Any other failure, such as unparsable JSON, becomes a generic
                // exception.
                throw e;
            } catch (Exception e) {
                throw new Exception("failed (JSON response error)");
            }
        });
    }
}
