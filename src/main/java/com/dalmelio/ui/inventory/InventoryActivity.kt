/*
 * Shows and edits one inventory record, a product or a service, chosen by the "InventoryGUID"
 * intent extra. onCreateSafely connects the load and edit streams of the view model, seeds its
 * current record from InventoryDB, and sets the title and instructions. onInitSafely then asks the
 * view model to load that GUID, and a successful load fills the form through showInventory. On
 * save, onCaptureData checks the fields and writes them into the current record, which lives in
 * the view model, before editInventory runs. The edit stream locks the buttons, shows progress,
 * and on success finishes the screen with the GUID as its result.
 */
package com.dalmelio.ui.inventory

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import butterknife.BindView
import com.dalmelio.api.exceptions.APIException
import com.dalmelio.api.exceptions.ConnectionException
import com.dalmelio.api.exceptions.NoResultsException
import com.dalmelio.api.model.Amount
import com.dalmelio.base.extension.observe
import com.dalmelio.base.presentation.ui.Resource
import com.dalmelio.base.presentation.viewmodel.Event
import com.dalmelio.data.InventoryDB
import com.dalmelio.data.model.Inventory
import com.dalmelio.nativeapp.R
import com.dalmelio.util.TextUtil
import com.dalmelio.util.ViewUtil
import java.util.Locale

class InventoryActivity : AbstractInventoryActivity(true, false) {
    private lateinit var viewModel: InventoryViewModel

    @JvmField
    @BindView(R.id.swipeRefreshProgress)
    var swipeRefreshProgress: SwipeRefreshLayout? = null
    /**
     * Taken from the intent; when it is null, onInitSafely requests no load.
     */
    private var guid: String? = null
    /**
     * String resource id for product or service, used in the title, the instructions and the
     * deleted-record alert.
     */
    private var inventoryTypeName: Int? = null

    override fun onCreateSafely(savedInstanceState: Bundle?) {
        super.onCreateSafely(savedInstanceState)
        viewModel = ViewModelProvider(this, viewModelFactory)[InventoryViewModel::class.java]
        observe(viewModel.loadInventoryLiveData) { resource ->
            observeLoadInventory(
                resource
            )
        }
        observe(viewModel.editInventoryLiveData) { resource ->
            observeEditInventory(
                resource
            )
        }
        guid = intent.getStringExtra("InventoryGUID")
        val record = InventoryDB.get()?.getRecordForGuid(guid)
        // A missing record counts as a product, so the title says product and the units group is
        // shown.
        val bProduct = (record == null || record.mIsProduct)

        // Seeds only when the view model holds no record yet, so a record kept across a
        // configuration change, with its edits, is not replaced by the database copy.
        if (viewModel.currentRecordInventory == null) {
            viewModel.currentRecordInventory = record
        }

        inventoryTypeName = if (bProduct) R.string.product else R.string.service
        inventoryTypeName?.let { nTypeName ->
            ViewUtil.setTitleText(nTypeName, this)
            // The instructions join the start text, the lowercased type name and the end text with
            // single spaces.
            val sb = StringBuilder()
            sb.append(getString(R.string.instructions_inventory_edit_start))
            sb.append(" ")
            sb.append(getString(nTypeName).lowercase(Locale.getDefault()))
            sb.append(" ")
            sb.append(getString(R.string.instructions_inventory_edit_end))
            ViewUtil.setViewText(R.id.item_instructions, sb.toString(), this)
        }
        // Quantity applies only to products, so the units group is hidden for services.
        ViewUtil.showView(R.id.group_units, if (bProduct) View.VISIBLE else View.GONE, this)
    }

    override fun onInitSafely() {
        guid?.let { viewModel.loadInventory(it) }
    }

    private fun observeLoadInventory(resource: Event<Resource<Inventory>>?) {
        // peekContent reads the state without consuming it, so an error stays pending until the
        // alert's dismiss callback clears the stream.
        when (val res = resource?.peekContent()) {
            is Resource.Loading -> swipeRefreshProgress?.isRefreshing = true
            is Resource.Success -> {
                swipeRefreshProgress?.isRefreshing = false
                showInventory()
            }
            is Resource.Error -> {
                swipeRefreshProgress?.isRefreshing = false
                onLoadInventoryError(res.throwable, inventoryTypeName)
            }
            else -> {}
        }
    }

    /**
     * For NoResultsException the record is gone: the alert names the type and finishes the screen
     * on dismiss, and the branch yields a null message for the shared alert below.
     */
    private fun onLoadInventoryError(throwable: Throwable?, inventoryTypeName: Int?) {
        val message = when (throwable) {
            is NoResultsException -> {
                dialogUtil.alert(
                    this, getString(
                        R.string.error_record_has_been_deleted,
                        if (inventoryTypeName == null) null else getString(inventoryTypeName)
                    )
                )?.setOnDismissListener { finishActivity() }
                null
            }
            is ConnectionException -> {
                getString(R.string.error_no_connectivity)
            }
            is APIException -> {
                // An API failure shows the server's own message unchanged.
                throwable.message
            }
            else -> {
                getString(R.string.error_unknown_api_error)
            }
        }
        dialogUtil.alert(this, message) { viewModel.clearLoadInventoryLiveData() }
    }

    private fun observeEditInventory(resource: Event<Resource<Inventory>>?) {
        when (val recordResource = resource?.peekContent()) {
            is Resource.Loading -> {
                // The buttons stay locked while saving to block repeated saves, and they are
                // unlocked only on error.
                lockEditButtons()
                dialogUtil.showProgressDialog(this, R.string.saving_data)
            }
            is Resource.Success -> {
                // The saved record from the result replaces the view model's current record
                // through setCurrentRecord.
                currentRecord = recordResource.data
                dialogUtil.hideProgressDialog()
                // The screen finishes with the result intent only in editor mode; otherwise it
                // stays open.
                if (usesEditorUI()) {
                    finishActivity(true, editDataTaskResult)
                }
            }
            is Resource.Error -> {
                dialogUtil.hideProgressDialog()
                unlockEditButtons()
                // A message such as "Timeout" gives the failure text, a newline, then "Timeout"; a
                // null or empty message gives the failure text alone.
                val throwableMessage = recordResource.throwable?.message.orEmpty()
                val errorMessage = if (throwableMessage.isEmpty()) {
                    getString(R.string.saving_data_failed)
                } else {
                    getString(R.string.saving_data_failed) + "\n" + throwableMessage
                }

                dialogUtil.alert(this, errorMessage) { viewModel.clearEditInventoryLiveData() }
            }
            else -> {}
        }
    }

    override fun showInventory() {
        val dItem = currentRecord
        // Uses the same product default as onCreateSafely, so a missing record checks the product
        // option.
        val bProduct = (dItem == null || dItem.mIsProduct)
        val bTaxable = dItem?.mTaxable == true
        val nProdServId = if (bProduct) R.id.product else R.id.service
        ViewUtil.setViewChecked(nProdServId, this)
        ViewUtil.setViewChecked(R.id.taxable, bTaxable, this)
        if (dItem != null) {
            ViewUtil.setViewText(R.id.item_name, dItem.mName, this)
            // The price is shown through Amount.toString; a null price passes null text.
            ViewUtil.setViewText(R.id.price, if (dItem.mPrice == null) null else dItem.mPrice.toString(), this)
            ViewUtil.setViewText(R.id.units, dItem.mQuantity, this)
            ViewUtil.setViewText(R.id.item_code, dItem.mItemCode, this)
            ViewUtil.setViewText(R.id.description, dItem.mDescription, this)
        }
    }

    override fun onSaveClick() {
        hideSoftKeyboard()
        // editInventory runs only after validation succeeds and the fields have been written into
        // the current record.
        if (onCaptureData())  // If screen data captured ok..
        {
            viewModel.editInventory() // Save it now.
        }
    }

    /**
     * Returns true only when a current record exists, the name is non-blank and the price parses;
     * with no record it returns false without an alert.
     */
    override fun onCaptureData(): Boolean {
        val dToUse = currentRecord
        var bResult = false
        // Both are cleared first, so a failed capture leaves them null.
        mQuantity = null // Use to return quantity field (raw string)
        mUnitPrice = null // Use to return unit price field
        if (dToUse != null) {
            val bProduct = ViewUtil.isViewChecked(R.id.product, this) // Product vs. Service
            val sItemName = ViewUtil.getViewText(R.id.item_name, this)
                ?.trim()
            val sUnitPrice = ViewUtil.getViewText(R.id.price, this)
                ?.trim()
            var price: Amount? = null
            var sCount = TextUtil.trim(ViewUtil.getViewText(R.id.units, this))
            // The first failing check wins, in this order: missing name, missing price, then a
            // price Amount.fromString rejects, which reuses the required-price message.
            val bError: Int? =
                if (sItemName.isNullOrEmpty()) {
                    R.string.err_inventory_name_required
                } else if (sUnitPrice.isNullOrEmpty()) {
                    R.string.err_inventory_price_required
                } else {
                    price = Amount.fromString(sUnitPrice)
                    if (price == null) R.string.err_inventory_price_required else null
                }

            // A blank units field is stored as the quantity "0".
            if (sCount.isNullOrEmpty()) {
                sCount = "0"
            }
            if (bError == null) // No validation errors?
            {
                val sDescription = ViewUtil.getViewText(R.id.description, this)
                val sItemCode = ViewUtil.getViewText(R.id.item_code, this)
                    ?.trim()
                // The description is trimmed here, while the item code was already trimmed when it
                // was read.
                dToUse.mDescription = sDescription?.trim()
                // Each successful capture marks the record active.
                dToUse.mIsActive = true
                dToUse.mIsProduct = bProduct
                dToUse.mItemCode = sItemCode
                dToUse.mName = sItemName
                dToUse.mPrice = price
                dToUse.mQuantity = sCount
                dToUse.mTaxable = ViewUtil.isViewChecked(R.id.taxable, this)
                mQuantity = sCount
                mUnitPrice = price
                bResult = true // return success
            } else  // Validation error?
            {
                dialogUtil.alert(this, bError)
            }
        }
        return bResult
    }

    /**
     * The result carries the GUID only when the record has one; otherwise it is null.
     */
    override fun getEditDataTaskResult(): Intent? {
        val dInItem = currentRecord
        return if (dInItem != null && dInItem.hasGuid()) Intent().putExtra(
            "InventoryGUID",
            dInItem.guid
        ) else null
    }
    /**
     * The record lives in the view model and is shared by showInventory, onCaptureData and the
     * edit observer.
     */
    override fun getCurrentRecord(): Inventory? =
        viewModel.currentRecordInventory
    override fun setCurrentRecord(d: Inventory?) {
        viewModel.currentRecordInventory = d
    }
}
