/*
 * Base for invoice endpoints on the Invoices service that turns each reply record into an Invoice;
 * subclasses may send their models under a parameter name other than the default.
 */
package com.dalmelio.api;

import com.dalmelio.api.model.AbstractModel;
import com.dalmelio.data.model.Invoice;
import com.dalmelio.util.Const;

import org.json.JSONObject;

public abstract class AbstractInvoiceAPI extends AbstractAPI<Invoice>
{
    protected AbstractInvoiceAPI(AbstractModel.ActionMode actionMode, Const.ActionName actionName)
    {
        // A null parameter name makes AbstractAPI fall back to the default "invoices".
        this(actionMode, actionName, null);
    }

    protected AbstractInvoiceAPI(AbstractModel.ActionMode actionMode, Const.ActionName actionName, String parameterName)
    {
        super(actionMode, Const.ServiceName.Invoices, actionName, parameterName, "invoices");
    }

    @Override
    protected Invoice createModel(JSONObject json)
    {
        return new Invoice(json);
    }
}
