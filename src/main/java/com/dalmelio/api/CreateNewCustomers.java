/*
 * Customer endpoint that creates new customers, sending models serialized in Add mode.
 */
package com.dalmelio.api;

import com.dalmelio.api.model.AbstractModel;
import com.dalmelio.util.Const;

public class CreateNewCustomers extends AbstractCustomerAPI
{
    public CreateNewCustomers()
    {
        super(AbstractModel.ActionMode.Add, Const.ActionName.CreateNewCustomers);
    }
}
