/*
 * Configures the customer API for Update mode with the UpdateCustomers action, adding no behavior.
 */
package com.dalmelio.api;

import com.dalmelio.api.model.AbstractModel;
import com.dalmelio.util.Const;

public class UpdateCustomers extends AbstractCustomerAPI {
    public UpdateCustomers() {
        super(AbstractModel.ActionMode.Update,
                Const.ActionName.UpdateCustomers);
    }
}
