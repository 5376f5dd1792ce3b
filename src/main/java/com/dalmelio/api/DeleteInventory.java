/*
 * Deletes inventory items through the update-inventory action, sending models serialized in Delete
 * mode.
 */
package com.dalmelio.api;

import com.dalmelio.api.model.AbstractModel;
import com.dalmelio.util.Const;

public class DeleteInventory extends AbstractInventoryAPI
{
    public DeleteInventory()
    {
        super(AbstractModel.ActionMode.Delete, Const.ActionName.UpdateInventory);
    }
}
