/*
 * Converts single line items between the local LineItem and LineItemApiModel. The API side carries
 * prices and quantities as strings and the taxable flag as "1" or "0". reverse parses those
 * strings back into Amount and Quantity values.
 */
package com.dalmelio.base.data.mapper

import com.dalmelio.api.model.Amount
import com.dalmelio.api.model.Quantity
import com.dalmelio.api.model.api_model.invoice.LineItemApiModel
import com.dalmelio.base.mapper.Mapper
import com.dalmelio.data.model.LineItem
import javax.inject.Inject

class LineItemMapper @Inject constructor() : Mapper<LineItem, LineItemApiModel>() {

    override fun map(from: LineItem): LineItemApiModel {
        // The parent guid is passed through so the API item keeps its link to the owning invoice.
        return LineItemApiModel(from.guid, from.mDescription, from.mExtensionPrice.amount.toString(), from.mInventoryItemGuid, from.mItemCode, from.mName, from.mQuantity?.amount.toString(), if (from.mTaxable) "1" else "0", from.mUnitPrice?.amount.toString(), from.mParentGuid)
    }

    override fun reverse(to: LineItemApiModel): LineItem {
        return LineItem().apply {
            guid = to.guid
            mDescription = to.description
            // An absent price, quantity or unit price stays null rather than becoming zero.
            mExtensionPrice = to.extensionprice?.toDouble()?.let{ Amount(it) }
            mInventoryItemGuid = to.inventoryitemguid
            mItemCode = to.itemcode
            mName = to.name
            mQuantity = to.quantity?.toDouble()?.let{ Quantity(it) }
            // Any value other than "1", including null, means not taxable.
            mTaxable = to.taxable == "1"
            mUnitPrice = to.unitprice?.toDouble()?.let{ Amount(it) }
        }
    }

}
