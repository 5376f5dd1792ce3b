/*
 * Fetches tax records for a list of codes: getTaxesByCode wraps the codes in a JSON array, adds it
 * under "taxcodes" to the arguments built with the current access token, posts the request and
 * converts the array reply, while createModel turns a JSON object into a Tax and expands it.
 */
package com.dalmelio.api;

import com.dalmelio.App;
import com.dalmelio.api.model.AbstractModel;
import com.dalmelio.data.model.Tax;
import com.dalmelio.util.Const;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetTaxesByCode extends AbstractAPI<Tax> {

    public GetTaxesByCode() {
        super(AbstractModel.ActionMode.Get,
                Const.ServiceName.Taxes,
                Const.ActionName.GetTaxesByCode,
                null, "taxes", true);
    }

    public List<Tax> getTaxesByCode(List<String> taxCodes) {
        JSONArray taxCodesArray = new JSONArray(taxCodes);
        // The token is read from the app singleton on every call, so each request carries whatever
        // token is current when it is built.
        JSONObject jobj = appendArgs(new JSONObject(), App.get().getAccessToken());
        putJSON(jobj, "taxcodes", taxCodesArray);
        return convertArrayResult(post(jobj));
    }

    @Override
    protected Tax createModel(JSONObject jobj) {
        Tax tax = new Tax(jobj);
        tax.expand();
        return tax;
    }
}
