package com.dalmelio.api.model;

import com.dalmelio.data.model.Invoice;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This is a single page of invoice data from the api.
 */
public class InvoicePage
{
	public List<Invoice> invoices;

	public long page;

	public long totalCount;

	/**
	 * Build an invoice page from the raw server data
	 *
	 * @param json Server json
	 * @return Invoice page
	 */
	public static InvoicePage fromJSON(JSONObject json) throws JSONException
	{
		// Unlike the opt calls elsewhere, getJSONArray and getJSONObject throw JSONException when
		// "invoices" or "paging" is missing.
		JSONArray invoiceArray = json.getJSONArray("invoices");

		ArrayList<Invoice> invoices = new ArrayList<>(invoiceArray.length());
		for (int i = 0; i < invoiceArray.length(); i++)
		{
			// A non-object element fails the cast with ClassCastException.
			Invoice invoice = new Invoice((JSONObject) invoiceArray.get(i));
			// Each invoice is expanded right away, so the list holds populated invoices.
			invoice.expand();
			invoices.add(invoice);
		}

		InvoicePage page = new InvoicePage();
		page.invoices = invoices;

		JSONObject pageInfo = json.getJSONObject("paging");
		page.page = pageInfo.getLong("page");
		page.totalCount = pageInfo.getLong("count");

		return page;
	}
}
