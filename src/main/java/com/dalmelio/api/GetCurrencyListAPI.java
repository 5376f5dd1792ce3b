/*
 * Loads the list of currencies from the users service as an RxJava Single that only runs when
 * subscribed. The callable posts the appended action arguments, maps the text reply with Jackson
 * into CurrencyListResult, and emits its currency list. While the list is deserialized, the setter
 * moves USD to the front. Currency also offers a local list built from app resources that needs no
 * request.
 */
package com.dalmelio.api;

import android.content.Context;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.dalmelio.App;
import com.dalmelio.api.exceptions.APIException;
import com.dalmelio.nativeapp.R;
import com.dalmelio.util.Const;
import com.dalmelio.util.JSONAction;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONObject;

public class GetCurrencyListAPI extends JSONAction {

    public GetCurrencyListAPI() {
        super(Const.ServiceName.Users, Const.ActionName.GetCurrencyList, "currencies", true);
    }

    public Single<List<Currency>> rx() {
        return Single.fromCallable(
            new Callable<List<Currency>>() {
                @Override
                public List<Currency> call() throws Exception {

                    JSONObject jsonInput = appendArgs(new JSONObject(), null);
                    // Falls back to the fixed default endpoint when mURI is null.
                    String responseString = loadText((mURI == null) ? "https://www.service.example/API/" : mURI, null, jsonInput);
                    try {
                        CurrencyListResult response = App.OBJECT_MAPPER.readValue(
                                responseString, CurrencyListResult.class);
                        // A success other than 1 fails with the server's error text. A missing
                        // success field leaves the Integer null, so unboxing it throws here, and
                        // that ends in the generic error below.
                        if (response.success != 1) {
                            throw new APIException("Server error:" + response.error);
                        }
                        return response.currencies;
                    } catch (APIException e) {
                        throw e;
                    } catch (Exception e) {
                        throw new Exception("failed (JSON response error)");
                    }
                }
            });
    }

    /**
     * Jackson target for the reply; the currency list reaches it through setCurrencies, not
     * directly through the field.
     */
    static class CurrencyListResult {

        @JsonProperty("success")
        public Integer success;

        @JsonProperty("error")
        public String error;

        @JsonProperty("currencylist")
        private List<Currency> currencies;

        @JsonSetter("currencylist")
        public void setCurrencies(List<Currency> list) {
            currencies = list;
            // bring USD to be first of the list !
            Currency usdCurrency = null;
            for (Currency c : list) {
                if ("USD".equals(c.code)) {
                    usdCurrency = c;
                    break;
                }
            }
            // With no USD entry in the list, it is left as received.
            if (usdCurrency != null) {
                list.remove(usdCurrency);
                list.add(0, usdCurrency);
            }
        }
    }

    public static class Currency {

        @JsonProperty("currency")
        public String code;

        @JsonProperty("currency_description")
        public String description;

        @JsonProperty("currency_symbol")
        public String symbol;

        /**
         * Pairs the two resource arrays by index into Currency objects, leaving symbol null. The
         * names array must be at least as long as the codes array, or the loop throws
         * ArrayIndexOutOfBoundsException.
         */
        public static List<Currency> buildFromResources(Context context) {

            String[] currencyCodes = context.getResources().getStringArray(R.array.currency_codes);
            String[] currencyNames = context.getResources().getStringArray(R.array.currency_names);

            ArrayList<Currency> currencyList = new ArrayList<>(currencyCodes.length);

            for (int i = 0; i < currencyCodes.length; i++) {
                Currency c = new Currency();
                c.code = currencyCodes[i];
                c.description = currencyNames[i];

                currencyList.add(c);
            }
            return currencyList;
        }
    }
}
