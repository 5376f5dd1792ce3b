/*
 * Adds a new invoice and, when recurring invoices are enabled, lets the user switch the same
 * screen to a recurring invoice instead. The one-time/recurring switch decides which save path
 * runs. The recurring path checks for a customer, parses the recurring options through
 * RecurringInvoiceEditController and hands the result to CreateOrEditRecurringInvoiceViewModel.
 * The one-time path falls through to the base activity. The activity observes the view model's
 * LiveData to show progress, return the new record's guid or report the error.
 */
package com.dalmelio.ui.invoice.recurring

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TableLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import butterknife.BindView
import com.dalmelio.App
import com.dalmelio.base.extension.observe
import com.dalmelio.base.presentation.ui.Resource
import com.dalmelio.base.presentation.viewmodel.Event
import com.dalmelio.data.model.RecurringInvoice
import com.dalmelio.nativeapp.R
import com.dalmelio.ui.invoice.AddInvoiceActivity
import com.dalmelio.ui.invoice.InvoiceFlow
import com.dalmelio.ui.widget.TextSwitch
import com.dalmelio.util.Const
import com.dalmelio.util.DeveloperUtils
import com.dalmelio.util.ViewUtil
import javax.inject.Inject

class AddInvoiceOrRecurringActivity : AddInvoiceActivity(), TextSwitch.SelectionChangeListener {

    /**
     * Read once in onCreateSafely; while false, editingRecurring() always returns false, so the
     * switch position is ignored and every save takes the base path.
     */
    private var showRecurring: Boolean = false

    /**
     * This field is reassigned in onCreateSafely from ViewModelProvider, so the instance in use is
     * the activity-scoped one whose LiveData is observed.
     */
    @Inject
    lateinit var createOrEditRecurringInvoiceViewModel: CreateOrEditRecurringInvoiceViewModel
    private lateinit var recurringInvoiceEditController: RecurringInvoiceEditController

    @BindView(R.id.sec_recurring_options)
    lateinit var recurringOptionsSection: TableLayout

    override fun onCreateSafely(savedInstanceState: Bundle?) {
        // The base setup runs first, before the view model and the views below are used.
        super.onCreateSafely(savedInstanceState)

        //setup view model
        createOrEditRecurringInvoiceViewModel = ViewModelProvider(this, viewModelFactory)
            .get(CreateOrEditRecurringInvoiceViewModel::class.java)
        // Observing here ties delivery to the activity lifecycle, so results of a save arrive only
        // while the activity can react to them.
        observe(
            createOrEditRecurringInvoiceViewModel.createOrEditInvoiceLiveData,
            ::observeCreateOrEditInvoice
        )

        //setup visuals
        showRecurring = App.get().shouldShowRecurring()
        // The options table always starts hidden, whatever showRecurring is; only
        // onSelectionChanged shows it, when the recurring button is picked.
        recurringOptionsSection.visibility = View.GONE
        if (showRecurring) {
            recurringSection.visibility = View.VISIBLE
        } else {
            recurringSection.visibility = View.GONE
        }

        // Built after the views are set up and used only in onSaveClick, to parse the recurring
        // options.
        recurringInvoiceEditController = RecurringInvoiceEditController(this)

        // From here on, every switch change calls onSelectionChanged, which sets invoiceFlow and
        // toggles the fields.
        switchOneTimeRecurring.selectionChangeListener = this
    }

    override fun onInitSafely() {
        // This blank recurring invoice is a starting template; onSaveClick reads
        // currentRecurringInvoice with !!, so it must be set before any recurring save.
        val newRecurringInvoice = RecurringInvoice(null)
        newRecurringInvoice.isEdited = false

        createOrEditRecurringInvoiceViewModel.currentRecurringInvoice = newRecurringInvoice
    }

    override fun onSaveClick() {
        if (editingRecurring()) {
            // An assertion that fails loudly if a save is ever reached without a record, rather
            // than quietly doing nothing.
            currentRecord
                ?: throw AssertionError("Should not be able to save null invoice") // Indicates a bug.

            // Takes a local non-null copy of currentRecord so the customer check below can use it.
            val invoice = currentRecord ?: return

            if (invoice.customer == null) {
                // We can not save an invoice without a customer.
                DeveloperUtils.dbg(this, "Preventing document Save - customer is null.")
                dialogUtil.alert(this, R.string.alert_document_customer_required)
                return
            } else {

                // A null result from the controller ends the save here; the view model is not
                // called and currentRecurringInvoice keeps its old value.
                val parsedRecurringInvoice =
                    recurringInvoiceEditController.parseRecurringInvoice(
                        createOrEditRecurringInvoiceViewModel.currentRecurringInvoice!!, this
                    ) ?: return
                // The parsed options are stored back so a later save starts from what the user
                // entered.
                createOrEditRecurringInvoiceViewModel.currentRecurringInvoice =
                    parsedRecurringInvoice

                // The invoice fields and the recurring options are sent together; the outcome
                // comes back through observeCreateOrEditInvoice.
                createOrEditRecurringInvoiceViewModel.createInvoice(
                    currentRecord!!,
                    parsedRecurringInvoice
                )
            }
        } else {
            super.onSaveClick()
        }
    }

    override fun onSelectionChanged(newSelection: TextView) {
        // The left button is the one-time choice; any other selection is treated as recurring.
        if (newSelection == findViewById<TextSwitch>(R.id.switchOneTimeRecurring).leftButton) {
            invoiceFlow = InvoiceFlow.RegularInvoice
            findViewById<TableLayout>(R.id.sec_recurring_options).visibility = View.GONE

            ViewUtil.showView(R.id.invoice_number, this)
            ViewUtil.showView(R.id.invoice_date, this)
        } else { // Recurring button was selected.
            invoiceFlow = InvoiceFlow.RecurringInvoice
            findViewById<TableLayout>(R.id.sec_recurring_options).visibility = View.VISIBLE

            // The recurring flow drops the invoice number and date fields; picking one-time again
            // brings them back through showView.
            ViewUtil.removeView(R.id.invoice_number, this)
            ViewUtil.removeView(R.id.invoice_date, this)
        }
    }

    private fun editingRecurring(): Boolean {
        // True only when recurring is enabled and the right (recurring) button is the selected
        // one.
        return showRecurring && switchOneTimeRecurring.rightButton == switchOneTimeRecurring.selectedButton
    }

    private fun observeCreateOrEditInvoice(resource: Event<Resource<RecurringInvoice>>?) {
        // peekContent reads the value without marking the Event as handled. A null value, set by
        // clearLiveData, lands in the empty else branch and does nothing.
        when (val result = resource?.peekContent()) {
            is Resource.Loading -> {
                // The edit buttons stay locked while saving so the record cannot be changed or
                // saved twice mid-request.
                lockEditButtons()
                dialogUtil.showProgressDialog(this, R.string.saving_data)
            }
            is Resource.Success -> {
                unlockEditButtons()
                dialogUtil.hideProgressDialog()

                // Returns the new record's guid with INVOICE_ADDED. The guid may be null if
                // Success carries no data.
                if (usesEditorUI())
                    // Finishes only when usesEditorUI() is true; otherwise the activity stays open
                    // after the dialog closes.
                    finishActivity(true, Intent().putExtra("RecurringInvoiceId", result.data?.guid).putExtra(
                        "InvoiceResult", Const.INVOICE_ADDED))
            }
            is Resource.Error -> {
                unlockEditButtons()

                // The callback clears the LiveData so this error is not delivered again to a later
                // observer.
                handleErrors(
                    result.throwable, {
                        createOrEditRecurringInvoiceViewModel.clearLiveData()
                    }, getString(R.string.saving_data_failed)
                )
            }
            else -> {}
        }
    }
}
