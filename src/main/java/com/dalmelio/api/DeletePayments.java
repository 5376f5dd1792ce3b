/*
 * Sends the given payments to the server in delete mode through the inherited putModel and returns
 * the first invoice of the reply, expanded, or null when the reply is null or empty.
 */
package com.dalmelio.api;

import com.dalmelio.api.model.AbstractModel;
import com.dalmelio.data.model.Invoice;
import com.dalmelio.data.model.Payment;
import com.dalmelio.util.Const;

import java.util.ArrayList;

public class DeletePayments extends AbstractPaymentsAPI {

    public DeletePayments() {
        super(AbstractModel.ActionMode.Delete, Const.ActionName.DeletePayments);
    }

    public Invoice deletePayments(Payment[] payments) {
        ArrayList<Invoice> result = putModel(payments);
        Invoice invoice = (result == null || result.isEmpty()) ? null : result.get(0);
        if (invoice != null) {
            invoice.expand();
        }
        return invoice;
    }
}
