/*
 * Edits one existing line item of the current invoice. On create it finds the item by the index
 * passed in the intent and fills the form from it. On save it validates the form, writes the
 * values back into that same item and recalculates it, then tells the invoice and the app that it
 * changed.
 */
package com.dalmelio.ui.invoice

import android.app.Activity
import android.os.Bundle
import butterknife.ButterKnife
import com.dalmelio.api.model.Amount
import com.dalmelio.api.model.Quantity
import com.dalmelio.data.model.LineItem
import com.dalmelio.nativeapp.R
import com.dalmelio.util.ViewUtil
import kotlin.Unit

class EditLineItemActivity @JvmOverloads constructor() : AbstractLineItemActivity(true) {

    private var mLineItem: LineItem? = null

    override fun onCreateSafely(savedInstanceState: Bundle?) {
        super.onCreateSafely(savedInstanceState)

        ButterKnife.bind(this)
        mLineItem = null

        mInvoice?.run {
            // A missing intent or extra gives -1, which getOrNull turns into null, so the screen
            // closes below.
            val itemIndex = intent?.getIntExtra("ItemIndex", -1) ?: -1
            mLineItem = mLineItems?.getOrNull(itemIndex)
        }
        mLineItem?.run {
            ViewUtil.setViewText(R.id.description, mDescription, this@EditLineItemActivity)
            setItemGUID(mInventoryItemGuid)
            itemCode = mItemCode
            ViewUtil.setViewText(R.id.item_name, mName, this@EditLineItemActivity)
            ViewUtil.setViewText(R.id.units, mQuantity?.toString(), this@EditLineItemActivity)
            ViewUtil.setViewChecked(R.id.taxable, mTaxable, this@EditLineItemActivity)
            ViewUtil.setViewText(R.id.price, mUnitPrice?.toString(), this@EditLineItemActivity)
            // Returning Unit keeps the run result non-null, so finishActivity runs only when no
            // item was found.
            Unit
        } ?: finishActivity(false)
    }

    override fun onSaveClick() {
        val desc = descriptionView.text.toString().trim()
        val name = itemNameView.text.toString().trim()
        val price = priceView.text.toString().trim()
        val units = unitsView.text.toString().trim()

        // If validation fails, nothing is written back and the screen stays open.
        if (!validateFields(name, price, units)) {
            return
        }

        mLineItem?.run {
            mDescription = desc
            mInventoryItemGuid = itemGUID
            mItemCode = itemCode
            mName = name
            mQuantity = Quantity.fromString(units)
            mTaxable = isTaxableView.isChecked
            mUnitPrice = Amount.fromString(price)
            recalc()
        }
        mInvoice.onLineItemUpdated()
        app.setCurrentInvoiceOutput(mInvoice)
        setResult(Activity.RESULT_OK)
        super.onSaveClick()
    }
}
