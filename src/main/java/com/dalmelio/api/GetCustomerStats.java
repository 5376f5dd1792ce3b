/*
 * Requests one customer's statistics from the reports service by posting the customer guid and
 * converting the single-object reply into CustomerStats.
 */
package com.dalmelio.api;

import com.dalmelio.api.model.AbstractModel;
import com.dalmelio.data.model.CustomerStats;
import com.dalmelio.util.Const;

import org.json.JSONObject;

public class GetCustomerStats extends AbstractAPI<CustomerStats> {

	public GetCustomerStats() {
		super(AbstractModel.ActionMode.Get, Const.ServiceName.Reports, Const.ActionName.GetCustomerStats, null, "customer_stats", false);
	}

	@Override
	protected CustomerStats createModel(JSONObject obj) {
		CustomerStats stats = new CustomerStats(obj);
		// Stats without aging data yield null instead of a CustomerStats object.
		return stats.getAging() == null ? null : stats;
	}

	public CustomerStats run(String customerGuid) {
		JSONObject sent = new JSONObject();
		putJSON(sent, "customerguid", customerGuid);

		return convertObjectResult(post(sent));
	}
}
