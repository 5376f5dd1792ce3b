package com.dalmelio.api;

import com.dalmelio.api.model.AbstractModel;
import com.dalmelio.data.model.Invoice;
import com.dalmelio.data.model.Payment;
import com.dalmelio.util.Const;

public class ApplyPayments extends AbstractPaymentsAPI
{
    public ApplyPayments()
    {
        super(AbstractModel.ActionMode.Add, Const.ActionName.ApplyPayments);
    }

    /**
     * The payment goes up as one model in Add mode; a null payment returns null without posting.
     */
    public Invoice addPayment(Payment payment)
    {
        return putModel(payment);
        // Note: When apply payments is successful without error, the
        // result json record is the invoice record, not the payment record.
    }
}
