/*
 * Validates a new tax from the form, saves it through AddTaxViewModel and attaches the saved tax
 * to the invoice being edited. onSaveClick runs onCaptureData, then viewModel.addTax. The Loading,
 * Success and Error events then reach observeAddTax, which locks the edit buttons and shows the
 * spinner until the request ends. The edited record is stored in the view model through the
 * overridden getCurrentRecord and setCurrentRecord.
 */
package com.dalmelio.ui.tax

import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import com.dalmelio.api.exceptions.APIException
import com.dalmelio.api.exceptions.ConnectionException
import com.dalmelio.api.exceptions.NoResultsException
import com.dalmelio.base.extension.observe
import com.dalmelio.base.presentation.ui.Resource
import com.dalmelio.base.presentation.viewmodel.Event
import com.dalmelio.data.model.Invoice
import com.dalmelio.data.model.Tax
import com.dalmelio.nativeapp.R
import com.dalmelio.util.TextUtil
import com.dalmelio.util.ViewUtil

class AddTaxActivity : AbstractTaxActivity(false) {

    private lateinit var viewModel: AddTaxViewModel

    override fun onCreateSafely(savedInstanceState: Bundle?) {
        super.onCreateSafely(savedInstanceState)
        ViewUtil.setViewText(R.id.item_instructions, R.string.instructions_tax_new, this)
        val viewModel = ViewModelProvider(this, viewModelFactory).get(AddTaxViewModel::class.java)
        observe(viewModel.addTaxLiveData) { observeAddTax(it) }
        this.viewModel = viewModel
    }

    override fun onInitSafely() {
        currentRecord = Tax(null)
    }

    private fun observeAddTax(resourceEvent: Event<Resource<Tax>>?) {
        // A null event, as set by clearAddTaxLiveData, falls to the else branch and changes
        // nothing.
        when (val resource = resourceEvent?.peekContent()) {
            is Resource.Loading ->
            {
                lockEditButtons()
                swipeRefreshProgress?.isRefreshing = true
            }
            is Resource.Success ->
            {
                unlockEditButtons()
                // The record becomes the tax the server returned, so the invoice gets the saved
                // copy rather than the form's copy.
                currentRecord = resource.data
                swipeRefreshProgress?.isRefreshing = false
                currentRecord?.let { addNewTaxToInvoice(it, app.currentInvoiceInput) }
                finishActivity(true)
            }
            is Resource.Error -> {
                unlockEditButtons()
                swipeRefreshProgress?.isRefreshing = false
                onAddTaxError(resource.throwable)
            }
            else -> {}
        }
    }

    private fun onAddTaxError(throwable: Throwable?) {
        val message = when (throwable) {
            is NoResultsException ->
            {
                // A missing record gets its own alert, which closes the screen when dismissed, and
                // yields no message text.
                dialogUtil.alert(
                    this, getString(
                        R.string.error_record_has_been_deleted,
                        getString(R.string.tax)
                    )
                )?.setOnDismissListener { finishActivity() }
                null
            }
            is ConnectionException -> getString(R.string.error_no_connectivity)
            is APIException -> throwable.message
            else -> getString(R.string.error_unknown_api_error)
        }
        // The callback clears the live data so the handled Error is replaced by null. A plain
        // Throwable, as emitted by requestAddTax for local database failures, matches none of the
        // types above and shows the unknown-error text.
        dialogUtil.alert(this, message) { viewModel.clearAddTaxLiveData() }
    }

    private fun addNewTaxToInvoice(tax: Tax, invoice: Invoice?) {
        // Without an input invoice the saved tax is linked to nothing and no output invoice is
        // set.
        if (invoice == null) return

        invoice.setTax(tax)
        app.currentInvoiceOutput = invoice
    }

    override fun onSaveClick() {
        hideSoftKeyboard()
        // Nothing is sent when validation fails, because onCaptureData has already shown the
        // reason.
        if (onCaptureData()) {
            viewModel.addTax()
        }
    }

    override fun onCaptureData(): Boolean {
        var bSuccess = false
        val tax = currentRecord

        if (tax != null) {
            val items = TextUtil.trim(ViewUtil.getViewText(R.id.tax_name, this))
            val itemsRate = TextUtil.trim(ViewUtil.getViewText(R.id.tax_rate, this))
            var itemError = 0
            var itemRate: Double

            // The name is checked first, so a form missing both fields reports only the name.
            if (TextUtil.isEmpty(items)) {
                itemError = R.string.err_tax_name_required
            } else if (TextUtil.isEmpty(itemsRate)) {
                itemError = R.string.err_tax_rate_required
            }

            if (itemError == 0) {
                try {
                    // A comma is accepted as the decimal separator: "7,5" becomes "7.5" and parses
                    // to 7.5, while text such as "abc" throws and reports the rate-required error.
                    itemRate = (itemsRate ?: throw NumberFormatException()).replace(",", ".").toDouble()
                } catch (e: NumberFormatException) {
                    itemError = R.string.err_tax_rate_required
                    itemRate = 0.0
                }

                if (itemError == 0) {
                    bSuccess = true
                    // Fields are written only after both checks pass, so a failed capture leaves
                    // the record unchanged.
                    tax.mIsActive = true
                    tax.mIsDefault = ViewUtil.isViewChecked(R.id.tax_default, this)
                    tax.mRate = itemRate
                    tax.mTaxCode = items
                }
            }

            if (itemError != 0) {
                dialogUtil.alert(this, itemError)
            }
        }

        // Also false, with no alert, when there is no current record.
        return bSuccess
    }

    override fun getCurrentRecord(): Tax? = viewModel.currentTaxRecord

    protected override fun setCurrentRecord(tax: Tax?) {
        viewModel.currentTaxRecord = tax
    }
}
