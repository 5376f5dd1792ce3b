/*
 * Sends payments in Update mode through putModel and returns the affected invoice, expanded.
 */
package com.dalmelio.api;

import com.dalmelio.api.model.AbstractModel;
import com.dalmelio.data.model.Invoice;
import com.dalmelio.data.model.Payment;
import com.dalmelio.util.Const;

import java.util.ArrayList;

public class UpdatePayments extends AbstractPaymentsAPI {

    public UpdatePayments() {
        super(AbstractModel.ActionMode.Update,
                Const.ActionName.UpdatePayments);
    }

    public Invoice putPayments(Payment[] payments) {
        ArrayList<Invoice> invoices = putModel(payments);
        // Only the first returned invoice is used, e.g. a two-invoice reply yields
        // invoices.get(0); a null or empty list gives null, which is returned without expanding.
        Invoice invoice = invoices == null || invoices.isEmpty() ? null : invoices.get(0);
        if (invoice != null)
            invoice.expand();
        return invoice;
    }

}
