/*
 * Invoice-service base whose requests carry models under "payments", while replies are still
 * parsed into Invoice models.
 */
package com.dalmelio.api;

import com.dalmelio.api.model.AbstractModel;
import com.dalmelio.util.Const;

public abstract class AbstractPaymentsAPI extends AbstractInvoiceAPI
{
    protected AbstractPaymentsAPI(AbstractModel.ActionMode actionMode, Const.ActionName actionName)
    {
        super(actionMode, actionName, "payments");
    }
}
