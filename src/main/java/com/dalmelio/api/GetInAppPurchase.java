/*
 * Fetches the in-app purchase record for the current market by posting its market id to the apps
 * service and converting the single-object reply into an InAppPurchase.
 */
package com.dalmelio.api;

import com.dalmelio.api.model.AbstractModel;
import com.dalmelio.api.model.InAppPurchase;
import com.dalmelio.util.Const;
import com.dalmelio.util.DeveloperUtils;

import org.json.JSONObject;

public class GetInAppPurchase extends AbstractAPI<InAppPurchase> {

	public GetInAppPurchase() {
		super(AbstractModel.ActionMode.Get, Const.ServiceName.Apps, Const.ActionName.GetInAppPurchase, null, "in_app_purchase", false);
	}

	@Override
	protected InAppPurchase createModel(JSONObject obj) {
		return new InAppPurchase(obj);
	}

	public InAppPurchase run() {
		JSONObject sent = new JSONObject();
		putJSON(sent, "app_market_id", Const.MARKET.id());

		Object received = post(sent);

		InAppPurchase converted = null;
		// Any exception during conversion is reported through DeveloperUtils.err and turned into a
		// null result, so callers check for null rather than catching.
		try {
			converted = convertObjectResult(received);
		}
		catch (Exception e) {
			DeveloperUtils.err(getClass(), "Unable to convert in-app purchase json!");
			converted = null;
		}

		return converted;
	}
}
