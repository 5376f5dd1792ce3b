/*
 * Fetches one page of customers: run builds the paging fields, posts them, and converts the array
 * reply into Customer objects.
 */
package com.dalmelio.api;

import com.dalmelio.api.model.AbstractModel;
import com.dalmelio.data.model.Customer;
import com.dalmelio.util.Const;

import java.util.ArrayList;

import org.json.JSONObject;

public class GetCustomerList extends AbstractCustomerAPI {

	public GetCustomerList() {
		super(AbstractModel.ActionMode.Get, Const.ActionName.GetCustomerList);
	}

	public ArrayList<Customer> run(int startingRecNum, int maxRecCount) {
		JSONObject sent = new JSONObject();

		if (maxRecCount > 0) {
			putJSON(sent, "maxreccount", maxRecCount);
		}
		// Like maxRecCount, a value of 0 is left out as well, so 0 and negative values send no
		// start position.
		if(startingRecNum >0) {
			putJSON(sent, "startingrecnum", startingRecNum);
		}
		Object received = post(sent);
		return convertArrayResult(received);
	}
}
