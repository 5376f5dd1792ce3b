/*
 * Adds one line item taken from inventory to the current invoice. On first creation it sets units
 * to 1 and calls pickInventory. onGenericResult finishes with the returned data when an OK result
 * carries EXTRA_ITEM_ADD_ACTION. Otherwise it closes the screen only if no item code or GUID is
 * set. Save validates the fields, builds the item, appends it to mInvoice and stores the invoice
 * in app state before finishing.
 */
package com.dalmelio.ui.invoice

import android.content.Intent
import android.os.Bundle
import com.dalmelio.api.model.Amount
import com.dalmelio.api.model.Quantity
import com.dalmelio.data.model.LineItem
import com.dalmelio.nativeapp.R
import com.dalmelio.util.ViewUtil

class PickLineItemActivity : AbstractLineItemActivity(false) {

    override fun onCreateSafely(savedInstanceState: Bundle?) {
        super.onCreateSafely(savedInstanceState)
        ViewUtil.setViewText(R.id.item_instructions, R.string.instructions_line_item_pick, this)
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        // Only on first creation, so a restored screen keeps its edited units and does not call
        // pickInventory again.
        if (savedInstanceState == null) {
            ViewUtil.setViewText(R.id.units, "1", this)
            pickInventory()
        }
    }

    override fun onGenericResult(ok: Boolean, data: Intent?) {
        super.onGenericResult(ok, data)
        if (ok && data != null) {
            if (data.hasExtra("EXTRA_ITEM_ADD_ACTION")) {
                finishActivity(true, data)
            }
        } else {
            // When an item code and GUID are already set, a failed result leaves the screen open
            // for editing.
            if (itemCode.isNullOrEmpty() || itemGUID.isNullOrEmpty())
                finishActivity()
        }
    }

    override fun onSaveClick() {
        val descriptionStr = descriptionView.text?.trim().toString()
        val nameStr = itemNameView.text?.trim().toString()
        val priceStr = priceView.text?.trim().toString()
        val unitsStr = unitsView.text?.trim().toString()

        if (validateFields(nameStr, priceStr, unitsStr)) {
            // Text fields are trimmed before use, and recalc runs after every field is set, so it
            // sees the final quantity, price and taxable flag.
            val item = LineItem(null, mInvoice.guid).apply {
                mDescription = descriptionStr.trim()
                mInventoryItemGuid = itemGUID
                mItemCode = itemCode
                mName = nameStr.trim()
                mQuantity = Quantity.fromString(unitsStr.trim())
                mTaxable = isTaxableView.isChecked
                mUnitPrice = Amount.fromString(priceStr.trim())
                recalc()
            }
            mInvoice.addLineItem(item)
            // The updated invoice is stored in app state before RESULT_OK is set and the base save
            // runs.
            app.setCurrentInvoiceOutput(mInvoice)
            setResult(RESULT_OK)
            super.onSaveClick()
        }
    }
}
