package com.dalmelio.api;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This API variant will update the customer data if a customer already exists
 */
public class ImportNewCustomers extends CreateNewCustomers {

    @Override
    protected void onPrepareToPost(JSONObject jobj) {
        // The parent prepares the request first and the flag is added to it afterwards. A failed
        // put leaves the request without the flag.
        super.onPrepareToPost(jobj);
        try {
            if (jobj != null) {
                jobj.put("update_if_exists", 1);
            }
        } catch (JSONException ignored) {
        }
    }

}
