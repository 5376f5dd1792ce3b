/*
 * Holds the trigger settings for in-app purchases, read from JSON. The guid comes from "id" and is
 * written back under "id".
 */
package com.dalmelio.api.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * In-app trigger behaviors.
 */
public class InAppTrigger extends AbstractModel
{
	public int documentsBeforeTrigger;
	public int numberOfMonths;
	public String currency;
	
	public InAppTrigger(JSONObject json)
	{
		super(json, null);
	}

	@Override
	protected void onExpand(JSONObject json)
	{
		super.onExpand(json);
		// optInt gives 0 for a missing or non-numeric key, and optString gives "" for a missing
		// currency.
		documentsBeforeTrigger = json.optInt("documents_before_trigger");
		numberOfMonths = json.optInt("number_of_months");
		currency = json.optString("currency");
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
