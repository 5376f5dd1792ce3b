/*
 * Inventory endpoint that creates new items, sending models serialized in Add mode.
 */
package com.dalmelio.api;

import com.dalmelio.api.model.AbstractModel;
import com.dalmelio.util.Const;

public class CreateNewInventory extends AbstractInventoryAPI
{
    public CreateNewInventory()
    {
        super(AbstractModel.ActionMode.Add, Const.ActionName.CreateNewInventory);
    }
}
