/*
 * Lets the user enter a new product or service and adds it as a line item to the invoice taken
 * from the App's currentInvoiceInput. On Save, onCaptureData checks the form and copies it into
 * the Inventory record held by the view model; addInventory then uploads and stores that record,
 * and observeAddNewItem builds the line item from the returned record and finishes with its GUID.
 * The Once button skips the upload and builds the line item straight from the captured data. Both
 * paths depend on onCaptureData running first, because it sets mQuantity and mUnitPrice, which
 * addNewLineItem and overrideOnHandQuantity read.
 */
package com.dalmelio.ui.inventory

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.dalmelio.App
import com.dalmelio.api.model.Amount
import com.dalmelio.api.model.Quantity
import com.dalmelio.base.extension.observe
import com.dalmelio.base.presentation.ui.Resource
import com.dalmelio.base.presentation.viewmodel.Event
import com.dalmelio.data.model.Inventory
import com.dalmelio.data.model.Invoice
import com.dalmelio.data.model.LineItem
import com.dalmelio.nativeapp.R
import com.dalmelio.util.Const
import com.dalmelio.util.TextUtil
import com.dalmelio.util.ViewUtil

class NewLineItemActivity : AbstractInventoryActivity(false, true) {
    /**
     * Read once when the activity is constructed; null means there is no invoice to add the line
     * item to.
     */
    private val mInvoice: Invoice? = App.get().currentInvoiceInput

    private lateinit var viewModel: NewLineItemViewModel

    override fun onCreateSafely(savedInstanceState: Bundle?) {
        // A missing invoice is sent to Crashlytics as a non-fatal exception and the activity is
        // asked to finish.
        if (mInvoice == null) {
            FirebaseCrashlytics.getInstance()
                .recordException(Exception("Invoice == null in NewLineItemActivity"))
            finishActivity()
        }

        super.onCreateSafely(savedInstanceState)

        viewModel = ViewModelProvider(this, viewModelFactory).get(NewLineItemViewModel::class.java)
        // Delivers the upload and store result from the view model to observeAddNewItem.
        observe(this, viewModel.addInventoryLiveData, this::observeAddNewItem)

        ViewUtil.setTitleText(R.string.new_product_or_service, this)
        ViewUtil.setViewText(R.id.item_instructions, R.string.instructions_line_item_new, this)

        // Set Save = Once button allows you to add item to the invoice and NOT save to inventory list
        ViewUtil.hideView(R.id.action, this)
        val buttonOnce = findViewById<View>(R.id.button_once)
        // When userRules reports mIsBiz as true the Once button is removed; otherwise it adds the
        // item to the invoice without saving it to inventory.
        if (getApp().userRules?.mIsBiz == true) {
            buttonOnce.visibility = View.GONE
        } else {
            buttonOnce.setOnClickListener{ onOnceClick() }
        }
    }

    /**
     * Starts with a blank record whose quantity is "1", so the units field shows 1 by default.
     */
    override fun onInitSafely() {
        // override to create a NEW inventory record
        val ai = Inventory(null).apply {
            mQuantity = "1"
        }
        currentRecord = ai
    }

    private fun observeAddNewItem(event: Event<Resource<Inventory>>?) {
        // A null event, such as the one clearLiveData sets, is ignored.
        when (val resource = event?.peekContent() ?: return) {
            is Resource.Loading -> dialogUtil.showProgressDialog(this, R.string.saving_data)

            is Resource.Success -> {
                val inventory = resource.data
                // The record returned by the server replaces the local one, so the line item and
                // the result intent use the stored copy.
                currentRecord = inventory

                // Add new item to Invoice/Recurring Invoice
                addNewLineItem()

                dialogUtil.hideProgressDialog()
                // The result intent carries the new record's GUID to the caller.
                finishActivity(true, getEditDataTaskResult())
            }
            is Resource.Error -> {
                unlockEditButtons()
                dialogUtil.hideProgressDialog()

                val errMessage = resource.throwable?.message
                // With no throwable message the alert shows only the failure text; with a message
                // such as "timeout" it shows the failure text, a newline, then "timeout".
                val message = if (errMessage.isNullOrEmpty()) {
                    getString(R.string.saving_data_failed)
                } else {
                    getString(R.string.saving_data_failed) + "\n" + errMessage
                }

                dialogUtil.alert(this, message) {
                    // Clearing after the alert is dismissed stops LiveData from sending the same
                    // error to a later observer.
                    viewModel.clearLiveData()
                }
            }
        }
    }

    override fun showInventory() {
        val d = currentRecord
        // A null record or a product selects the product option; anything else selects service.
        val viewID = if (d == null || d.mIsProduct) R.id.product else R.id.service
        ViewUtil.setViewChecked(viewID, this)
        val isTaxable = d != null && d.mTaxable
        ViewUtil.setViewChecked(R.id.taxable, isTaxable, this)
        if (d != null) {
            ViewUtil.setViewText(R.id.item_name, d.mName, this)
            ViewUtil.setViewText(R.id.price, d.mPrice?.toString(), this)
            ViewUtil.setViewText(R.id.units, d.mQuantity, this)
            ViewUtil.setViewText(R.id.item_code, d.mItemCode, this)
            ViewUtil.setViewText(R.id.description, d.mDescription, this)
        }
    }

    private fun addNewLineItem() {
        val inventory = currentRecord
        // The new line item is tied to the invoice by the invoice GUID.
        val li = LineItem(null, mInvoice?.guid)
        // The description is read from the screen again, not taken from the inventory record.
        li.mDescription = TextUtil.trim(ViewUtil.getViewText(R.id.description, this))
        li.mInventoryItemGuid = inventory?.guid
        li.mItemCode = inventory?.mItemCode
        li.mName = inventory?.mName
        // The quantity comes from the units text saved by onCaptureData, not from the record's
        // mQuantity, which holds the on-hand value.
        li.mQuantity = Quantity.fromString(mQuantity)
        li.mTaxable = inventory?.mTaxable == true
        li.mUnitPrice = mUnitPrice
        // Runs after quantity, unit price and taxable are set, so it works from the final values.
        li.recalc()
        mInvoice?.addLineItem(li)
        // Reset the outgoing object for the updated data
        getApp().currentInvoiceOutput = mInvoice
    }

    // Save the data on screen into the inventory record and other vars
    // if success, return true, else false
    override fun onCaptureData(): Boolean {
        // Both values are cleared before validation, so a failed capture never leaves numbers from
        // an earlier attempt for addNewLineItem.
        var result = false
        val inventory = currentRecord
        mQuantity = null
        mUnitPrice = null

        if (inventory != null) {
            // Validate data
            val isProduct = ViewUtil.isViewChecked(R.id.product, this)
            val name = TextUtil.trim(ViewUtil.getViewText(R.id.item_name, this))
            val sPrice = TextUtil.trim(ViewUtil.getViewText(R.id.price, this))
            val quantity = TextUtil.trim(ViewUtil.getViewText(R.id.units, this))
            // Zero means valid. Checks run in order (name, price, price parse, then quantity only
            // if nothing failed yet), and the first failure picks the message.
            var retCode = 0
            var price: Amount? = null
            if (TextUtil.isEmpty(name)) {
                retCode = R.string.err_inventory_name_required
            } else if (TextUtil.isEmpty(sPrice)) {
                retCode = R.string.err_inventory_price_required
            } else {
                // The non-null assertion is safe after the empty check; text that Amount cannot
                // parse gives null and shows the same price-required error.
                price = Amount.fromString(sPrice!!)
                if (price == null) {
                    retCode = R.string.err_inventory_price_required
                }
            }
            if (TextUtil.isEmpty(quantity) && retCode == 0) {
                retCode = R.string.err_inventory_quantity_required
            }
            if (retCode == 0) {
                result = true
                // everything went smoothly so now assign everything to inventory record
                inventory.mIsActive = true
                inventory.mIsProduct = isProduct
                inventory.mName = name
                inventory.mPrice = price
                // Set to "0" for now; overrideOnHandQuantity replaces it whenever there is an
                // invoice.
                inventory.mQuantity = "0"
                inventory.mTaxable = ViewUtil.isViewChecked(R.id.taxable, this)
                inventory.mDescription = TextUtil.trim(ViewUtil.getViewText(R.id.description, this))

                mQuantity = quantity
                mUnitPrice = price
            } else {
                dialogUtil.alert(this, retCode)
            }
        }

        // The on-hand quantity is changed only after a successful capture and only when there is
        // an invoice, since that supplies the invoice type.
        if (result && inventory != null && mInvoice != null) {
            // If they are creating a new inventory item, with a quantity
            // reset the on hand quantity
            overrideOnHandQuantity(inventory, mInvoice.mInvoiceType)
        }

        return result
    }

    private fun overrideOnHandQuantity(item: Inventory, invoiceType: Const.InvoiceType) {
        // If they are creating a new inventory item, with a quantity
        // we should override the amount (0) which was just entered in this Activity
        val qty =
            when (invoiceType) {
                // For an invoice or sales receipt with units "3", on-hand becomes "3.0"; if the
                // units text cannot be parsed it becomes "1.0".
                Const.InvoiceType.Invoice, Const.InvoiceType.SalesReceipt -> {
                    Quantity.fromString(mQuantity)?.amount ?: 1.0
                }
                // Estimates and sales orders set on-hand to "0.0".
                Const.InvoiceType.Estimate, Const.InvoiceType.SalesOrder -> {
                    // No value
                    0.0
                }
                else -> {
                    // Any other invoice type sets on-hand to "1.0".
                    1.0
                }
            }
        item.mQuantity = qty.toString()
    }

    // this onSaveClick is called in a Listener - Overrides for
    // the Abstract Data Entry type Activities
    override fun onSaveClick() {
        hideSoftKeyboard()
        // The capture has to come first, because the view model uploads currentRecordInventory,
        // and onCaptureData is what fills that record.
        val success = onCaptureData()
        if (success) {
            viewModel.addInventory()
        }
    }

    private fun onOnceClick() {
        // This path never calls addInventory, so the line item is built from a record that has not
        // been uploaded or stored.
        if (onCaptureData()) {
            addNewLineItem()
            // Finishes with no result intent, unlike the Save path.
            finishActivity(true)
        }
    }

    // Could Override to pass other data to be displayed by previous activity
    // Returns the GUID of the newly created inventory item
    override fun getEditDataTaskResult(): Intent? {
        val inventory = currentRecord
        // Returns null when the record has no GUID yet, for example before an upload has
        // succeeded.
        if (inventory != null && inventory.hasGuid()) {
            val result = Intent()
            result.putExtra("InventoryGUID", inventory.guid)
            return result
        }
        return null
    }

    /**
     * The current record is kept in the view model, so it survives configuration changes together
     * with the LiveData.
     */
    override fun getCurrentRecord(): Inventory? { return viewModel.currentRecordInventory }
    override fun setCurrentRecord(d: Inventory?) { viewModel.currentRecordInventory = d }

}
