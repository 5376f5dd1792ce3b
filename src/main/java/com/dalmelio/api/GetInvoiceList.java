/*
 * Lists invoice summaries from the invoices service. onPrepareToPost adds the filter fields to
 * each request, and createModel turns each reply object into an InvoiceSummary through fromJSON.
 */
package com.dalmelio.api;

import com.dalmelio.api.model.AbstractModel;
import com.dalmelio.api.model.InvoiceSummary;
import com.dalmelio.util.Const;

import org.json.JSONObject;

public class GetInvoiceList extends AbstractAPI<InvoiceSummary> {

	private final Const.InvoiceType type;
	private String customerGuid;

	public GetInvoiceList(Const.InvoiceType type, String customerGuid) {
		super(AbstractModel.ActionMode.Get, Const.ServiceName.Invoices, Const.ActionName.GetInvoiceList, "invoices");
		this.type = type;
		this.customerGuid = customerGuid;
	}

	@Override
	protected void onPrepareToPost(JSONObject sent) {
		super.onPrepareToPost(sent);

		String typeStr = Const.getInvoiceTypeParam(type);

		// Every request sets includedeleted to n and byinvoicedate to 1, and caps the count at
		// Const.MAX_INVOICE_DOCS.
		putJSON(sent, "includedeleted", "n");
		putJSON(sent, "byinvoicedate", 1);
		// A type that maps to no parameter string sends no invoicetype field at all.
		if (typeStr != null) {
			putJSON(sent, "invoicetype", typeStr);
		}
		putJSON(sent, "maxrecords", Const.MAX_INVOICE_DOCS);

		if (customerGuid != null) {
			putJSON(sent, "customerguid", customerGuid);
		}
	}

	@Override
	protected InvoiceSummary createModel(JSONObject obj) {
		return InvoiceSummary.fromJSON(obj);
	}
}
