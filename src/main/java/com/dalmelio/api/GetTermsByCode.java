/*
 * Fetches terms records for a list of codes: getTermsByCode wraps the codes in a JSON array, adds
 * it to the access-token arguments, posts the request and converts the array reply, and
 * createModel builds a Terms from a JSON object and expands it.
 */
package com.dalmelio.api;

import com.dalmelio.App;
import com.dalmelio.api.model.AbstractModel;
import com.dalmelio.data.model.Terms;
import com.dalmelio.util.Const;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetTermsByCode extends AbstractAPI<Terms> {

    public GetTermsByCode() {
        super(AbstractModel.ActionMode.Get,
                Const.ServiceName.Terms,
                Const.ActionName.GetTermsByCode,
                null, "terms", true);
    }

    public List<Terms> getTermsByCode(List<String> taxesCodes) {
        JSONArray taxesCodesArray = new JSONArray(taxesCodes);
        JSONObject jobj = appendArgs(new JSONObject(), App.get().getAccessToken());
        // The codes go under the "termscodes" key whatever the parameter is called; an empty list
        // still sends an empty array.
        putJSON(jobj, "termscodes", taxesCodesArray);
        return convertArrayResult(post(jobj));
    }

    @Override
    protected Terms createModel(JSONObject jobj) {
        Terms terms = new Terms(jobj);
        terms.expand();
        return terms;
    }

}
