/*
 * Loads one page of invoices of a given type from the invoices service. getDocumentsPaged posts
 * the page number, page size, type parameter and optional customer guid. processJSONObjectReply
 * then parses the reply object into an InvoicePage.
 */
package com.dalmelio.api;

import com.dalmelio.api.model.InvoicePage;
import com.dalmelio.util.Const;
import com.dalmelio.util.JSONAction;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class GetDocumentsPaged extends JSONAction {

    private Const.InvoiceType type;

    public GetDocumentsPaged(Const.InvoiceType type) {
        super(Const.ServiceName.Invoices, Const.ActionName.GetDocumentsPaged, "invoices");
        this.type = type;
    }

    public InvoicePage getDocumentsPaged(long page, long page_size, String customerGuid) {
        JSONObject sent = new JSONObject();
        try {
            sent.put("page", page);
            sent.put("page_size", page_size);
            sent.put("invoicetype", Const.getInvoiceTypeParam(this.type));
            // A null guid sends no customerguid field, which leaves the page unfiltered by
            // customer.
            if (customerGuid != null) sent.put("customerguid", customerGuid);

            // post's result is cast to InvoicePage, the type processJSONObjectReply builds; a
            // JSONException while building the request is logged and gives null.
            return (InvoicePage) this.post(sent);
        }
        catch (JSONException e) {
            Timber.e(e);
            return null;
        }
    }

    @Override
    protected InvoicePage processJSONObjectReply(JSONObject obj) {
        try {
            return InvoicePage.fromJSON(obj);
        }
        catch (JSONException e) {
            Timber.e(e);
            return null;
        }
    }
}
