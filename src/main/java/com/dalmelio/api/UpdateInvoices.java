/*
 * Configures the invoice API in Update mode; the public constructor uses UpdateInvoices with no
 * uuid, while subclasses may pass another action and uuid.
 */
package com.dalmelio.api;

import com.dalmelio.api.model.AbstractModel;
import com.dalmelio.util.Const;

public class UpdateInvoices extends AbstractInvoiceAPI {

    public UpdateInvoices() {
        this(Const.ActionName.UpdateInvoices, null);
    }

    protected UpdateInvoices(Const.ActionName action, String uuid) {
        super(AbstractModel.ActionMode.Update, action, uuid);
    }

}
