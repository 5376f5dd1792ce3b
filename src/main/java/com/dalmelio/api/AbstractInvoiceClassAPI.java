/*
 * Base for invoice class endpoints that posts to the Invoices service but exchanges arrays under
 * "invoiceclasses", building an InvoiceClass from each reply record.
 */
package com.dalmelio.api;

import com.dalmelio.api.model.AbstractModel;
import com.dalmelio.data.model.InvoiceClass;
import com.dalmelio.util.Const;

import org.json.JSONObject;

public abstract class AbstractInvoiceClassAPI extends AbstractAPI<InvoiceClass>
{
    protected AbstractInvoiceClassAPI(AbstractModel.ActionMode actionMode, Const.ActionName actionName)
    {
        super(actionMode, Const.ServiceName.Invoices, actionName, "invoiceclasses");
    }

    @Override
    protected InvoiceClass createModel(JSONObject json)
    {
        return new InvoiceClass(json);
    }
}
