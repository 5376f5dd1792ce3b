/*
 * Fetches the notes of one customer. run posts the customer's guid to the customers service, and
 * createModel turns the array reply into CustomerNote objects, each built with a null first
 * argument and the reply object.
 */
package com.dalmelio.api;

import com.dalmelio.api.model.AbstractModel;
import com.dalmelio.data.model.CustomerNote;
import com.dalmelio.util.Const;

import java.util.ArrayList;

import org.json.JSONObject;

public class GetCustomerNotes extends AbstractAPI<CustomerNote> {

	public GetCustomerNotes() {
		super(AbstractModel.ActionMode.Get, Const.ServiceName.Customers, Const.ActionName.GetCustomerNotes, "customer_notes");
	}

	@Override
	protected CustomerNote createModel(JSONObject obj) {
		return new CustomerNote(null, obj);
	}

	public ArrayList<CustomerNote> run(String customerGuid) {
		JSONObject sent = new JSONObject();
		putJSON(sent, "customerguid", customerGuid);

		return convertArrayResult(post(sent));
	}
}
