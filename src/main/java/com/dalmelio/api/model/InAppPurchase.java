/*
 * Records one in-app purchase a user has made, read from JSON. It links to an item through
 * in_app_item_id, and the guid comes from "id" and is written back under "id".
 */
package com.dalmelio.api.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * User's in-app purchase.
 */
public class InAppPurchase extends AbstractModel
{
	public String userguid;
	public boolean isActive;
	public int inAppItemId;
	public String token;
	
	public InAppPurchase(JSONObject json)
	{
		super(json, null);
	}

	@Override
	protected void onExpand(JSONObject json)
	{
		super.onExpand(json);
		userguid = json.optString("userguid");
		// Non-zero means active. Missing numeric keys read as 0 and missing strings as "".
		isActive = json.optInt("is_active") != 0;
		inAppItemId = json.optInt("in_app_item_id");
		token = json.optString("token");
	}

	@Override
	protected String onExpandGuid(JSONObject json)
	{
		return (json.optString("id"));
	}

	@Override
	protected void onGuidToJSON(JSONObject json) throws JSONException
	{
		putJSON(json, "id", getGuid());
	}
}
