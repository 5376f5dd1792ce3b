/*
 * Creates a new inventory item, either a product or a service, from a form. It starts from a blank
 * Inventory record and shows it in the form. On save it checks the input, copies it back into the
 * record and asks AddInventoryViewModel to store it. The record itself is kept in the view model
 * through the currentRecord getter and setter overrides. Save progress and results arrive as
 * Event<Resource<Inventory>> values on the view model's LiveData. These drive a progress dialog or
 * an error alert, or finish the screen and return the new record's GUID.
 */
package com.dalmelio.ui.inventory

import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import com.dalmelio.api.model.Amount
import com.dalmelio.base.extension.observe
import com.dalmelio.base.presentation.ui.Resource
import com.dalmelio.base.presentation.viewmodel.Event
import com.dalmelio.data.model.Inventory
import com.dalmelio.nativeapp.R
import com.dalmelio.util.TextUtil
import com.dalmelio.util.ViewUtil

class AddInventoryActivity : AbstractInventoryActivity(false, false) {
    private lateinit var viewModel: AddInventoryViewModel

    override fun onCreateSafely(savedInstanceState: Bundle?) {
        super.onCreateSafely(savedInstanceState)
        // The observer is registered during creation, before any save can start, so the Loading
        // value posted at subscription time is always received.
        viewModel = ViewModelProvider(this, viewModelFactory)[AddInventoryViewModel::class.java].apply {
            this@AddInventoryActivity.observe(addInventoryLiveData, ::observeAddInventory)
        }
        ViewUtil.setTitleText(R.string.add_product_or_service, this)
    }

    override fun onInitSafely() {
        // A blank record makes showInventory check the product option and leave taxable unchecked.
        currentRecord = Inventory(null)
    }

    private fun observeAddInventory(event: Event<Resource<Inventory>>?) {
        when (val resource = event?.peekContent()) {
            is Resource.Loading -> {
                dialogUtil.showProgressDialog(this, R.string.saving_data)
            }
            is Resource.Success -> {
                currentRecord = resource.data
                dialogUtil.hideProgressDialog()
                // The screen closes only when usesEditorUI() is true, returning
                // getEditDataTaskResult(), which now carries the GUID of the saved record.
                if (usesEditorUI()) {
                    finishActivity(true, editDataTaskResult)
                }
            }
            is Resource.Error -> {
                // The buttons are unlocked so the user can retry. Dismissing the alert nulls the
                // LiveData, which lands in the empty else branch instead of showing the error
                // again.
                unlockEditButtons()
                dialogUtil.hideProgressDialog()
                val errorMessage = resource.throwable?.message
                // For example, an error message "timeout" gives the saving_data_failed text, a
                // newline, then "timeout". A null or empty message gives the base text alone.
                val message = if (errorMessage.isNullOrEmpty()) {
                    getString(R.string.saving_data_failed)
                } else {
                    getString(R.string.saving_data_failed) + "\n" + errorMessage
                }
                dialogUtil.alert(this, message) { viewModel.clearLiveData() }
            }
            else -> {}
        }
    }

    override fun showInventory() {
        val record = currentRecord
        // Only a non-null record that is not a product checks R.id.service.
        val checkViewId = if (record == null || record.mIsProduct) R.id.product else R.id.service
        val checkBoxChecked = record != null && record.mTaxable

        ViewUtil.setViewChecked(checkViewId, this)
        ViewUtil.setViewChecked(R.id.taxable, checkBoxChecked, this)
        if (record != null) {
            ViewUtil.setViewText(R.id.item_name, record.mName, this)
            ViewUtil.setViewText(R.id.price, record.mPrice?.toString(), this)
            ViewUtil.setViewText(R.id.units, record.mQuantity, this)
            ViewUtil.setViewText(R.id.item_code, record.mItemCode, this)
            ViewUtil.setViewText(R.id.description, record.mDescription, this)
        }
    }

    override fun onSaveClick() {
        hideSoftKeyboard()
        if (onCaptureData()) {
            viewModel.addInventory()
        }
    }

    override fun onCaptureData(): Boolean {
        val record = currentRecord

        // These are cleared first, so a failed capture leaves them null rather than holding values
        // from an earlier call.
        mQuantity = null
        mUnitPrice = null

        if (record == null) return false

        val isProduct = ViewUtil.isViewChecked(R.id.product, this)
        val name = ViewUtil.getViewText(R.id.item_name, this)?.trim()
        val priceText = ViewUtil.getViewText(R.id.price, this)?.trim()
        val quantity = TextUtil.trim(ViewUtil.getViewText(R.id.units, this))

        var messageId = 0
        var price: Amount? = null

        // Only the first failure is reported. With both name and price empty, only the
        // name-required message appears. A price that Amount.fromString cannot parse reuses the
        // price-required message.
        if (name.isNullOrEmpty()) {
            messageId = R.string.err_inventory_name_required
        } else if (priceText.isNullOrEmpty()) {
            messageId = R.string.err_inventory_price_required
        } else {
            price = Amount.fromString(priceText)
            if (price == null) {
                messageId = R.string.err_inventory_price_required
            }
        }

        // Blank units are stored as "0".
        val quantityValue = if (quantity.isNullOrEmpty()) "0" else quantity

        // A messageId of 0 means every check passed.
        return if (messageId == 0) {
            record.apply {
                mDescription = ViewUtil.getViewText(R.id.description, this@AddInventoryActivity)?.trim()
                mIsActive = true
                mIsProduct = isProduct
                mItemCode = ViewUtil.getViewText(R.id.item_code, this@AddInventoryActivity)?.trim()
                this.mName = name
                this.mPrice = price
                this.mQuantity = quantityValue
                mTaxable = ViewUtil.isViewChecked(R.id.taxable, this@AddInventoryActivity)
            }
            this.mQuantity = quantityValue
            this.mUnitPrice = price
            true
        } else {
            dialogUtil.alert(this, messageId)
            false
        }
    }

    override fun getEditDataTaskResult(): Intent? {
        val record = currentRecord
        // The result is non-null only after a successful save has replaced currentRecord with a
        // record that has a GUID.
        return if (record != null && record.hasGuid()) Intent().putExtra("InventoryGUID", record.guid) else null
    }

    override fun getCurrentRecord(): Inventory? {
        return viewModel.currentRecordInventory
    }

    override fun setCurrentRecord(data: Inventory?) {
        viewModel.currentRecordInventory = data
    }
}
