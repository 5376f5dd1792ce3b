/*
 * Describes one item offered for in-app purchase, read from JSON. The guid is taken from "id" by
 * onExpandGuid and written back under "id" by onGuidToJSON.
 */
package com.dalmelio.api.model;

import com.dalmelio.util.Const;
import com.dalmelio.util.DeveloperUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Item for in-app purchase.
 */
public class InAppItem extends AbstractModel
{
	public String identifier;
	public boolean isActive;
	public int marketId;
	public Const.SolutionType solutionType;
	
	public InAppItem(JSONObject json)
	{
		super(json, null);
	}

	@Override
	protected void onExpand(JSONObject json)
	{
		super.onExpand(json);
		identifier = json.optString("identifier");
		// Any non-zero is_active counts as active. A missing key reads as 0, so the item is
		// inactive.
		isActive = json.optInt("is_active") != 0;
		marketId = json.optInt("app_market_id");
		// Set to Free first so that the fallback survives when valueOf throws. A missing key
		// yields "", and "" or an unknown name makes valueOf throw IllegalArgumentException, which
		// is logged here.
		solutionType = Const.SolutionType.Free;
		try
		{
			solutionType = Const.SolutionType.valueOf(json.optString("solutiontype"));
		}
		catch (Exception e)
		{
			DeveloperUtils.err(getClass(), "Found solution type that we do not support: " + e.getMessage());
		}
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
