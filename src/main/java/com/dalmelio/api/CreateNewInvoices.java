/*
 * Invoice endpoint that creates new invoices, sending models serialized in Add mode.
 */
package com.dalmelio.api;

import com.dalmelio.api.model.AbstractModel;
import com.dalmelio.util.Const;

public class CreateNewInvoices extends AbstractInvoiceAPI
{
    public CreateNewInvoices()
    {
        super(AbstractModel.ActionMode.Add, Const.ActionName.CreateNewInvoices);
    }
}
