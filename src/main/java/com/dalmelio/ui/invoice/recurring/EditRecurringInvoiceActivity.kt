/*
 * Lets the user create or edit a recurring invoice inside the shared invoice editor.
 * onCreateSafely gets the view model, subscribes to its save results, shows the recurring section
 * and builds the controller that binds the period and start-date widgets. onInitSafely then loads
 * the record named by the intent's guid and fills those widgets. onSaveClick checks the customer,
 * has the controller write the period fields onto the view model's recurring invoice, and starts
 * an edit or a create. The observer then drives the progress dialog, the button locks and closing
 * the screen.
 */
package com.dalmelio.ui.invoice.recurring

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.lifecycle.ViewModelProvider

import com.dalmelio.base.extension.observe
import com.dalmelio.base.presentation.ui.Resource
import com.dalmelio.base.presentation.viewmodel.Event
import com.dalmelio.data.RecurringInvoiceDB
import com.dalmelio.data.model.RecurringInvoice
import com.dalmelio.nativeapp.R
import com.dalmelio.ui.invoice.AbstractInvoiceActivity
import com.dalmelio.ui.invoice.InvoiceFlow
import com.dalmelio.util.DeveloperUtils
import com.dalmelio.util.ViewUtil

import javax.inject.Inject

import org.threeten.bp.LocalDate

open class EditRecurringInvoiceActivity(val editing: Boolean) : AbstractInvoiceActivity(editing) {

    /**
     * Android creates activities through a no-argument constructor, so this one opens the screen
     * in editing mode.
     */
    constructor() : this(true)

    @Inject
    lateinit var createOrEditRecurringInvoiceViewModel: CreateOrEditRecurringInvoiceViewModel

    private lateinit var editController: RecurringInvoiceEditController

    override fun onCreateSafely(savedInstanceState: Bundle?) {
        super.onCreateSafely(savedInstanceState)
        // The provider's instance replaces the injected field at the assignment below, so the
        // observer and the save calls use the same view model.
        val viewModel =
            ViewModelProvider(this, viewModelFactory)[CreateOrEditRecurringInvoiceViewModel::class.java]

        observe(viewModel.createOrEditInvoiceLiveData) {
            observeCreateOrEditInvoice(it)
        }
        createOrEditRecurringInvoiceViewModel = viewModel
        ViewUtil.setTitleText(
            if (isEditing) R.string.recurring_invoice else R.string.new_recurring_invoice,
            this
        )
        recurringSection.visibility = View.VISIBLE
        // The one-time/recurring switch is hidden because this screen always stays in the
        // recurring flow.
        switchOneTimeRecurring.visibility = View.GONE
        // Both onInitSafely and onSaveClick use this controller, so it must be created here first.
        editController = RecurringInvoiceEditController(this)
        invoiceFlow = InvoiceFlow.RecurringInvoice
    }

    override fun onInitSafely() {
        // The guid comes from the "RecurringInvoiceId" extra written by forRecurringInvoice. A
        // record no longer stored closes the screen.
        val recurringInvoice =
            RecurringInvoiceDB.get().getRecordForGuid(intent.getStringExtra("RecurringInvoiceId"))
                ?: return finish()
        currentRecord = recurringInvoice
        createOrEditRecurringInvoiceViewModel.currentRecurringInvoice = recurringInvoice
        editController.recurringPeriodLength.setText(recurringInvoice.periodLength.toString())
        // The spinner position is the enum ordinal, and parsePeriodType maps positions 0 and 1
        // back to DAY and MONTH, so the enum order and the options array must stay aligned. A null
        // periodType throws here.
        editController.recurringPeriod.setSelection(recurringInvoice.periodType!!.ordinal)

        // A stored record with no start date shows today's date.
        editController.datePicker.date = recurringInvoice.startDate ?: LocalDate.now()
    }

    override fun onSaveClick() {
        val currentInvoice =
            currentRecord ?: throw AssertionError("Should not be able to save null invoice")
        // A save without a customer stops here with an alert and reaches neither the controller
        // nor the view model.
        if (currentInvoice.customer == null) {
            DeveloperUtils.dbg(this, "Preventing document Save - customer is null.")
            dialogUtil.alert(this, R.string.alert_document_customer_required)
            return
        }
        hideSoftKeyboard()

        // Invalid input has already been reported to the user by the controller
        val recurringInvoice =
            editController.parseRecurringInvoice(createOrEditRecurringInvoiceViewModel.currentRecurringInvoice!!, this)
                ?: return
        createOrEditRecurringInvoiceViewModel.currentRecurringInvoice = recurringInvoice
        // Both calls get the base invoice record and the recurring settings; isEditing only
        // chooses which operation runs.
        if (isEditing) {
            createOrEditRecurringInvoiceViewModel.editInvoice(currentRecord!!, recurringInvoice)
        } else {
            createOrEditRecurringInvoiceViewModel.createInvoice(currentRecord!!, recurringInvoice)
        }
    }

    /**
     * A null event or resource falls to the empty else branch and leaves the screen unchanged.
     */
    private fun observeCreateOrEditInvoice(eventResource: Event<Resource<RecurringInvoice>?>?) {
        when (val resource: Resource<RecurringInvoice>? = eventResource?.peekContent()) {
            is Resource.Loading -> {
                lockEditButtons()
                dialogUtil.showProgressDialog(this, R.string.saving_data)
            }

            is Resource.Success -> {
                unlockEditButtons()
                dialogUtil.hideProgressDialog()
                // The saved record from the view model becomes the current record. The screen
                // closes only when usesEditorUI is true.
                currentRecord = resource.data
                if (usesEditorUI()) {
                    finishActivity(true, editDataTaskResult)
                }
            }

            is Resource.Error -> {
                unlockEditButtons()
                // The clearLiveData callback is handed to handleErrors so the error state can be
                // cleared from the view model.
                handleErrors(
                    resource.throwable,
                    { createOrEditRecurringInvoiceViewModel.clearLiveData() },
                    getString(R.string.saving_data_failed)
                )
            }

            else -> {}
        }
    }

    companion object {

        @JvmStatic
        fun forRecurringInvoice(context: Context, recurringInvoice: RecurringInvoice): Intent {
            // Only the guid is sent, under the key that onInitSafely reads back.
            return Intent(context, EditRecurringInvoiceActivity::class.java)
                .putExtra("RecurringInvoiceId", recurringInvoice.guid)
        }
    }
}
