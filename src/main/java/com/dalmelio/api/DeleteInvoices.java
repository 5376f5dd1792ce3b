/*
 * Deletes invoices through the update-invoices action, sending models serialized in Delete mode.
 */
package com.dalmelio.api;

import com.dalmelio.api.model.AbstractModel;
import com.dalmelio.util.Const;

public class DeleteInvoices extends AbstractInvoiceAPI
{
    public DeleteInvoices()
    {
        super(AbstractModel.ActionMode.Delete, Const.ActionName.UpdateInvoices);
    }
}
