/*
 * Configures the user API for Update mode with the UpdateUser action, adding nothing else.
 */
package com.dalmelio.api;

import com.dalmelio.api.model.AbstractModel;
import com.dalmelio.util.Const;

public class UpdateUser extends AbstractUserAPI {

    public UpdateUser() {
        super(AbstractModel.ActionMode.Update,
                Const.ActionName.UpdateUser);
    }

}
