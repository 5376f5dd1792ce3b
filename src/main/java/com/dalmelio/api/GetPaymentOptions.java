/*
 * Loads the payment options for the current access token as an RxJava Single whose work runs only
 * on subscription. It appends the token to the request arguments, calls the users service, and
 * maps the text reply with Jackson into a response whose option list is emitted. A missing reply,
 * a server-reported failure and any other parse failure each end as a different exception.
 */
package com.dalmelio.api;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.dalmelio.App;
import com.dalmelio.api.exceptions.APIException;
import com.dalmelio.api.exceptions.ConnectionException;
import com.dalmelio.api.model.AvailablePaymentOption;
import com.dalmelio.util.Const;
import com.dalmelio.util.JSONAction;

import io.reactivex.Single;

import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONObject;

public class GetPaymentOptions extends JSONAction {

    public GetPaymentOptions() {
        super(Const.ServiceName.Users, Const.ActionName.GetPaymentOptions, "paymentoptions", true);
    }

    public Single<List<AvailablePaymentOption>> rx() {

        return Single.fromCallable(new Callable<List<AvailablePaymentOption>>() {
            @Override
            public List<AvailablePaymentOption> call() throws Exception {

                // The access token is read at subscription time, not when the Single is created.
                JSONObject jsonInput = appendArgs(new JSONObject(), App.get().getAccessToken());
                String responseString = loadText((mURI == null) ? "https://www.service.example/API/" : mURI, null, jsonInput);
                // Thrown outside the try, so a null reply surfaces as a ConnectionException
                // instead of the generic JSON error.
                if (responseString == null) {
                    throw new ConnectionException();
                }

                try {
                    GetPaymentOptionsResponse response = App.OBJECT_MAPPER.readValue(
                            responseString, GetPaymentOptionsResponse.class);
                    // A success other than 1 fails with the server's error text. A missing success
                    // leaves the Integer null, and unboxing it throws, which ends in the generic
                    // error below.
                    if (response.success != 1) {
                        throw new APIException(response.error);
                    }
                    return response.paymentOptions;

                } catch (APIException e) {
                    throw e;
                } catch (Exception e) {
                    // Replaces every other error inside the try with a generic message.
                    throw new Exception("failed (JSON response error)");
                }
            }
        });
    }

    static class GetPaymentOptionsResponse {

        @JsonProperty("success")
        public Integer success;

        @JsonProperty("error")
        public String error;

        /**
         * Package-private with no setter; Jackson fills it through the annotation.
         */
        @JsonProperty("paymentoptions")
        List<AvailablePaymentOption> paymentOptions;
    }
}
