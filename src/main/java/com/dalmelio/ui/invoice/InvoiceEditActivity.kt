/*
 * Invoice screen that saves edits through a view model. Save checks the record and its customer,
 * captures the form, then asks the view model to edit the invoice. The observed result shows a
 * progress dialog, then either finishes the screen or shows an error alert. The current record
 * lives in the view model, and setCurrentRecord stores it there before passing it to the
 * superclass.
 */
package com.dalmelio.ui.invoice

import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import com.dalmelio.base.extension.observe
import com.dalmelio.base.presentation.ui.Resource
import com.dalmelio.base.presentation.viewmodel.Event
import com.dalmelio.data.model.Invoice
import com.dalmelio.data.model.Payment
import com.dalmelio.nativeapp.R
import com.dalmelio.util.DeveloperUtils

open class InvoiceEditActivity @JvmOverloads constructor(editing: Boolean = true) : AbstractInvoiceActivity(editing) {

    private lateinit var viewModel: InvoiceEditViewModel

    override fun onCreateSafely(savedInstanceState: Bundle?) {
        // The view model is built and observed before super.onCreateSafely because
        // getCurrentRecord and setCurrentRecord read the lateinit viewModel, which would throw if
        // the superclass setup reached them first.
        viewModel = ViewModelProvider(this, viewModelFactory)[InvoiceEditViewModel::class.java].apply {
            this@InvoiceEditActivity.observe(editInvoiceLiveData) { observeEditInvoice(it) }
        }

        super.onCreateSafely(savedInstanceState)
    }

    private fun observeEditInvoice(event: Event<Resource<Invoice>>?) {
        when (val resource = event?.peekContent()) {
            is Resource.Loading -> dialogUtil.showProgressDialog(this, R.string.saving_data)
            is Resource.Success -> {
                currentRecord = resource.data
                dialogUtil.hideProgressDialog()
                // The screen closes only in editor mode; otherwise it stays open showing the saved
                // invoice.
                if (usesEditorUI()) finishActivity(true, editDataTaskResult)
            }
            is Resource.Error -> {
                unlockEditButtons()
                dialogUtil.hideProgressDialog()
                // A null or empty error message gives only the generic failure text; otherwise the
                // detail follows that text on a new line.
                val message = resource.throwable?.message.let {
                    if (it.isNullOrEmpty()) getString(R.string.saving_data_failed)
                    else getString(R.string.saving_data_failed) + "\n" + it
                }
                // Dismissing the alert clears the view model's live data.
                dialogUtil.alert(this, message) { viewModel.clearLiveData() }
            }
            else -> {}
        }
    }

    override fun onSaveClick() {
        if (currentRecord == null) throw AssertionError("Should not be able to save null invoice")
        if (currentRecord!!.customer == null) {
            DeveloperUtils.dbg(this, "Preventing document Save - customer is null.")
            dialogUtil.alert(this, R.string.alert_document_customer_required)
            return
        }
        hideSoftKeyboard()
        if (onCaptureData()) viewModel.editInvoice()
    }

    override fun onDeletePayment(p: Payment) {
        viewModel.onPaymentDeleted(p)
    }

    override fun getCurrentRecord(): Invoice? = viewModel.currentRecordInvoice

    override fun setCurrentRecord(d: Invoice?) {
        viewModel.run {
            currentRecordInvoice = d
        }
        super.setCurrentRecord(d)
    }
}
