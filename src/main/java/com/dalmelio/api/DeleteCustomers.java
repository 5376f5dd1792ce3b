/*
 * Deletes customers through the update-customers action, sending models serialized in Delete mode.
 */
package com.dalmelio.api;

import com.dalmelio.api.model.AbstractModel;
import com.dalmelio.util.Const;

public class DeleteCustomers extends AbstractCustomerAPI
{
    public DeleteCustomers()
    {
        super(AbstractModel.ActionMode.Delete, Const.ActionName.UpdateCustomers);
    }
}
