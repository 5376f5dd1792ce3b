/*
 * Customer get request whose three exclusion flags shape the posted JSON. onPrepareToPost adds
 * them after the base class has prepared the request.
 */
package com.dalmelio.api;

import com.dalmelio.api.model.AbstractModel;
import com.dalmelio.util.Const;

import org.json.JSONObject;

public class GetCustomers extends AbstractCustomerAPI {

	private final boolean excludeInactive;
	private final boolean excludeJobs;
	private final boolean excludeContacts;

	/**
	 * Default: inactive customers excluded, jobs and contacts not excluded.
	 */
	public GetCustomers() {
		this(true, false, false);
	}

	public GetCustomers(boolean excludeInactive, boolean excludeJobs, boolean excludeContacts) {
		super(AbstractModel.ActionMode.Get, Const.ActionName.GetCustomers);
		this.excludeInactive = excludeInactive;
		this.excludeJobs = excludeJobs;
		this.excludeContacts = excludeContacts;
	}

	@Override
	protected void onPrepareToPost(JSONObject sent) {
		super.onPrepareToPost(sent);

		// Only non-default choices add a field. excludeinactive goes out as 0 when inactive
		// customers are wanted, and the other two flags go out as 1 when set.
		if(!excludeInactive) {
			putJSON(sent, "excludeinactive", 0);
		}

		if (excludeJobs) {
			putJSON(sent, "excludejobs", 1);
		}
		if(excludeContacts)
		{
			putJSON(sent, "excludecontacts", 1);
		}
	}
}
