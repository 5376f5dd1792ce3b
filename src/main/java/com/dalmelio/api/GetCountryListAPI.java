/*
 * Loads the country and currency map from the companies service as an RxJava Single. Because
 * Single.fromCallable is lazy, the request only runs when the Single is subscribed. It appends the
 * action arguments to an empty JSON object, posts them, and maps the text reply with Jackson into
 * a CountryCurrencyMap. A server-reported failure and any other failure end as two different
 * exceptions.
 */
package com.dalmelio.api;

import com.dalmelio.App;
import com.dalmelio.api.exceptions.APIException;
import com.dalmelio.api.model.CountryCurrencyMap;
import com.dalmelio.util.Const;
import com.dalmelio.util.JSONAction;

import io.reactivex.Single;

import java.util.concurrent.Callable;

import org.json.JSONObject;

public class GetCountryListAPI extends JSONAction {

    public GetCountryListAPI() {
        super(Const.ServiceName.Companies, Const.ActionName.GetCountryList, "countries", true);
    }

    public Single<CountryCurrencyMap> rx() {
        return Single.fromCallable(
            new Callable<CountryCurrencyMap>() {
                @Override
                public CountryCurrencyMap call() throws Exception {

                    JSONObject jsonInput = appendArgs(new JSONObject(), null);
                    // Posts to mURI when it is set, otherwise to the fixed default endpoint.
                    String responseString = loadText((mURI == null) ? "https://www.service.example/API/" : mURI, null, jsonInput);
                    try {
                        CountryCurrencyMap response = App.OBJECT_MAPPER.readValue(
                                responseString, CountryCurrencyMap.class);
                        // Any success value other than 1 counts as a server failure, and the
                        // reply's error text is carried in the APIException.
                        if (response.success != 1) {
                            throw new APIException("Server error:" + response.error);
                        }
                        return response;
                    } catch (APIException e) {
                        throw e;
                    } catch (Exception e) {
                        // Every other failure (unparsable text or a null response string) ends as
                        // this one generic message.
                        throw new Exception("failed (JSON response error)");
                    }
                }
            });
    }
}
