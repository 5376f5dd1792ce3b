/*
 * Lists the in-app items for the current market. run posts the market id from Const.MARKET to the
 * apps service and converts the array reply into InAppItem objects through createModel.
 */
package com.dalmelio.api;

import com.dalmelio.api.model.AbstractModel;
import com.dalmelio.api.model.InAppItem;
import com.dalmelio.util.Const;

import java.util.ArrayList;

import org.json.JSONObject;

public class GetInAppItems extends AbstractAPI<InAppItem> {

	public GetInAppItems() {
		super(AbstractModel.ActionMode.Get, Const.ServiceName.Apps, Const.ActionName.GetInAppItems, "in_app_items");
	}

	@Override
	protected InAppItem createModel(JSONObject obj) {
		return new InAppItem(obj);
	}

	public ArrayList<InAppItem> run() {
		JSONObject sent = new JSONObject();
		putJSON(sent, "app_market_id", Const.MARKET.id());

		return convertArrayResult(post(sent));
	}
}
