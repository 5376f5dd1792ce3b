/*
 * Fetches one page of inventory items: run builds the paging fields, posts them, and converts the
 * array reply into Inventory objects.
 */
package com.dalmelio.api;

import com.dalmelio.api.model.AbstractModel;
import com.dalmelio.data.model.Inventory;
import com.dalmelio.util.Const;

import java.util.ArrayList;

import org.json.JSONObject;

public class GetInventory extends AbstractInventoryAPI {

	public GetInventory() {
		super(AbstractModel.ActionMode.Get, Const.ActionName.GetInventory);
	}

	public ArrayList<Inventory> run(int startingRecNum, int maxRecCount) {
		JSONObject sent = new JSONObject();
		if (maxRecCount > 0) {
			putJSON(sent, "maxreccount", maxRecCount);
		}
		// Unlike maxRecCount, a start of 0 is still sent; only negative values leave the field
		// out.
		if(startingRecNum >= 0) {
			putJSON(sent, "startingrecnum", startingRecNum);
		}

		return convertArrayResult(post(sent));
	}
}
