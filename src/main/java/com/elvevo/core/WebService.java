package com.elvevo.core;

import com.elvevo.core.admin.rest.RestConnector;

import org.json.JSONObject;

/**
 * Asks the gateway for audio settings known to work on a phone model.
 */
class WebService {

    private WebService() {
    }

    /**
     * Returns the settings string, empty when none is known, or "Error occured" when the call
     * fails.
     */
    static String invokeGetAutoConfigString(String manufacturer, String model, String apiVersion, String methodName) {
        try {
            JSONObject request = new JSONObject();
            request.put("manufacturer", manufacturer);
            request.put("model", model);
            request.put("apiVersion", apiVersion);
            return RestConnector.post(methodName, request).optString("autoConfigString", "");
        } catch (Exception e) {
            return "Error occured";
        }
    }
}
