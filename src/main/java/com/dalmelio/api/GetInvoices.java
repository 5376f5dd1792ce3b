/*
 * Fetches full invoices by guid: getData packs the keys into a guids array with includedeleted set
 * to n, posts it, and converts the array reply into Invoice objects.
 */
package com.dalmelio.api;

import com.dalmelio.api.model.AbstractModel;
import com.dalmelio.data.model.Invoice;
import com.dalmelio.util.Const;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetInvoices extends AbstractInvoiceAPI {
	
	public GetInvoices() {
		super(AbstractModel.ActionMode.Get, Const.ActionName.GetInvoices);
	}

	@Override
	public ArrayList<Invoice> getData(String invoiceKeys[]) {
		// A null key array returns null without a request; an empty array is still posted with an
		// empty guids list.
		if (invoiceKeys == null) {
			return null;
		}
	
    	JSONArray list = new JSONArray();
    	JSONObject sent = new JSONObject();
    	
    	for(String guid : invoiceKeys) {
    		list.put(guid);
    	}
    	
    	putJSON(sent, "guids", list);
    	putJSON(sent, "includedeleted", "n");
		Object result = post(sent);
		return convertArrayResult(result);
	}
}
