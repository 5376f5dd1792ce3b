/*
 * Configures the inventory API for Update mode with the UpdateInventory action, adding no
 * behavior.
 */
package com.dalmelio.api;

import com.dalmelio.api.model.AbstractModel;
import com.dalmelio.util.Const;

public class UpdateInventory extends AbstractInventoryAPI {

    public UpdateInventory() {
        super(AbstractModel.ActionMode.Update,
                Const.ActionName.UpdateInventory);
    }

}
