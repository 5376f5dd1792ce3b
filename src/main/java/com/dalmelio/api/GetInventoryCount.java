/*
 * Count request against the inventory service, configured with the inventorycount name.
 */
package com.dalmelio.api;

import com.dalmelio.util.Const;

public class GetInventoryCount extends AbstractCountAPI {

    public GetInventoryCount() {
        super(Const.ServiceName.Inventory, Const.ActionName.GetInventoryCount, "inventorycount");
    }
}
