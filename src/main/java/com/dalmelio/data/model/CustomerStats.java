/*
 * Holds a customer's open document balance and an optional aging breakdown, read from JSON by the
 * JSON constructor, which sets the defaults and then calls onExpand directly.
 */
package com.dalmelio.data.model;

import com.dalmelio.util.DeveloperUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Customer stats and open balance due.
 */
public class CustomerStats extends AbstractData {

    private double                      openDocumentBalance;
    private String                      customerGuid;
    private CustomerStatsDocumentAging  aging;

    public CustomerStats() {
        super(null,null,-1L);
        openDocumentBalance = 0.0;
        customerGuid = "";
    }

    public CustomerStats(JSONObject json) {
        this();
        onExpand(json);
    }

    @Override
    protected void onExpand(JSONObject json) {
        super.onExpand(json);
        customerGuid = json.optString("customerguid");
        // A missing balance reads as NaN rather than 0, because optDouble overwrites the default.
        openDocumentBalance = json.optDouble("balance");
        JSONObject jsonAging = json.optJSONObject("aging");
        if (jsonAging != null) {
            try {
                aging = new CustomerStatsDocumentAging(jsonAging);
            } catch (JSONException je) {
                // A malformed aging object is only logged; aging then stays null, as it does when
                // the key is absent.
                DeveloperUtils.warn(getClass(), "Unable to parse customer aging JSON:" + je);
            }
        }
    }

    public CustomerStatsDocumentAging getAging() {
        return aging;
    }

    public double getOpenDocumentBalance() {
        return openDocumentBalance;
    }

    public String getCustomerGuid() {
        return customerGuid;
    }
}
