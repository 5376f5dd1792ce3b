/*
 * Fetches the in-app trigger for a currency by posting that currency to the apps service and
 * converting the single-object reply into an InAppTrigger.
 */
package com.dalmelio.api;

import com.dalmelio.api.model.AbstractModel;
import com.dalmelio.api.model.InAppTrigger;
import com.dalmelio.util.Const;

import org.json.JSONObject;

public class GetInAppTrigger extends AbstractAPI<InAppTrigger> {

	public GetInAppTrigger() {
		super(AbstractModel.ActionMode.Get, Const.ServiceName.Apps, Const.ActionName.GetInAppTrigger, null, "in_app_trigger", false);
	}

	@Override
	protected InAppTrigger createModel(JSONObject obj) {
		return new InAppTrigger(obj);
	}

	public InAppTrigger run(String currency) {
		JSONObject sent = new JSONObject();
		putJSON(sent, "currency", currency);

		Object inAppTrigger = post(sent);

		InAppTrigger converted = null;
		// Any exception during conversion is ignored, and the method returns null.
		try {
			converted = convertObjectResult(inAppTrigger);
		}
		catch (Exception e) {
		}

		return converted;
	}
}
