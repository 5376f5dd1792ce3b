/*
 * Lets the user write a new note on a customer, optionally linked to an invoice. onCreateSafely
 * reads the CustomerGUID and InvoiceGUID extras, loads the customer and invoice to fill the
 * header, and wires the done button to onSaveClick. onInitSafely then builds the CustomerNote
 * draft, which lives in CustomerNoteEditViewModel, so getCurrentRecord and setCurrentRecord both
 * go through it. On save, onCaptureData checks the text, the view model adds the note, and
 * observeAddJob turns the Loading, Success or Error events into a progress dialog, finishing the
 * activity, or an alert.
 */
package com.dalmelio.ui.customer

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.dalmelio.base.extension.observe
import com.dalmelio.base.presentation.ui.Resource
import com.dalmelio.base.presentation.viewmodel.Event
import com.dalmelio.data.CustomerDB
import com.dalmelio.data.CustomerNoteDB
import com.dalmelio.data.InvoiceDB
import com.dalmelio.data.model.Customer
import com.dalmelio.data.model.CustomerNote
import com.dalmelio.ui.base.AbstractEditDataActivity
import com.dalmelio.ui.bugfix.AndroidBug5497Workaround
import com.dalmelio.util.Const
import com.dalmelio.util.TextUtil
import com.dalmelio.util.TimeUtil
import com.dalmelio.util.ViewUtil
import com.dalmelio.nativeapp.R
import java.util.Date

class CustomerNoteEditActivity : AbstractEditDataActivity<CustomerNote>(CustomerNoteDB.get(), false) {
    private lateinit var viewModel: CustomerNoteEditViewModel
    private var mCustomer: Customer? = null
    private var mInvoiceGuid: String? = null

    override fun onCreateSafely(savedInstanceState: Bundle?) {
        super.onCreateSafely(savedInstanceState)

        setContentView(R.layout.activity_customer_note_edit)
        ViewUtil.setViewText(R.id.item_instructions, R.string.instructions_customer_note_edit, this)
        // This must run before anything touches viewModel, because getCurrentRecord and
        // setCurrentRecord read and write its field.
        initViewModel()

        ViewUtil.setTitleText(R.string.new_customer_note, this)
        ViewUtil.setViewText(R.id.action, R.string.button_done, this)

        val formatForNote = TimeUtil.getFormatForNote()
        ViewUtil.setViewText(R.id.date, formatForNote.format(Date()), this)

        intent?.let { intent ->
            intent.getStringExtra("CustomerGUID")?.let { customerGuid ->
                mCustomer = CustomerDB.get()?.getRecordForGuid(customerGuid)
                ViewUtil.setViewText(R.id.customer_company_name, mCustomer?.mCompanyName, this)
            }

            mInvoiceGuid = intent.getStringExtra("InvoiceGUID")
            val invoiceNumberTitle = findViewById<TextView>(R.id.invoice_number_title)
            val invoiceNumberlabel = findViewById<TextView>(R.id.invoice_number)
            // The invoice number and its type label show only when the extra is present and a
            // matching record is found; otherwise both views are hidden.
            if (mInvoiceGuid != null) {
                val invoice = InvoiceDB.get().getRecordForGuid(mInvoiceGuid)
                if (invoice != null) {
                    invoiceNumberlabel.text = invoice.invoiceNumber
                    invoiceNumberlabel.visibility = View.VISIBLE
                    val id = when (invoice.mInvoiceType) {
                        Const.InvoiceType.Estimate -> R.string.estimate
                        Const.InvoiceType.Invoice -> R.string.invoice
                        Const.InvoiceType.SalesOrder -> R.string.sales_order
                        Const.InvoiceType.SalesReceipt -> R.string.sales_receipt
                    }
                    if (id != 0) {
                        // For an Estimate, for example, the title becomes the estimate string
                        // followed by ": ", placed in front of the invoice number.
                        invoiceNumberTitle.text = "${getString(id)}: "
                    }
                    invoiceNumberTitle.visibility = View.VISIBLE
                } else {
                    invoiceNumberlabel.visibility = View.GONE
                    invoiceNumberTitle.visibility = View.GONE
                }
            } else {
                invoiceNumberlabel.visibility = View.GONE
                invoiceNumberTitle.visibility = View.GONE
            }
        }

        findViewById<View>(R.id.action).setOnClickListener { onSaveClick() }
    }

    override fun onInitSafely() {
        initCurrentRecord()
    }

    private fun initViewModel() {
        // Get the ViewModel.
        viewModel = ViewModelProvider(this, viewModelFactory)[CustomerNoteEditViewModel::class.java]

        observe(this, viewModel.addNoteLiveData, ::observeAddJob)
    }

    /**
     * This relies on onCreateSafely having set mCustomer from the CustomerGUID extra and on there
     * being a current user. A missing extra, an unknown GUID or a null user makes the !! throw.
     */
    private fun initCurrentRecord() {
        CustomerNote().also { currentRecord ->
            currentRecord.setCustomerGuid(mCustomer!!.guid)
            currentRecord.setUserGuid(app.currentUser!!.guid)
            currentRecord.setInvoiceGuid(mInvoiceGuid)
            setCurrentRecord(currentRecord)
        }
    }

    override fun getCurrentRecord(): CustomerNote? {
        return viewModel.currentRecordCustomerNote
    }

    override fun setCurrentRecord(record: CustomerNote?) {
        viewModel.currentRecordCustomerNote = (record)
    }

    override fun onStart() {
        super.onStart()
        AndroidBug5497Workaround.assistActivity(this)
    }

    /**
     * Events are read with peekContent, so the same state is handled each time it is delivered.
     * After the error alert, clearLiveData sets the value to null, which falls into the empty else
     * branch, so the alert is not shown again.
     */
    private fun observeAddJob(resource: Event<out Resource<CustomerNote>>?) {
        when (val content = resource?.peekContent()) {
            is Resource.Loading -> {
                dialogUtil.showProgressDialog(this, R.string.saving_data)
            }
            is Resource.Success -> {
                // Replaces the draft held in the view model with the note returned by the API
                // before finishing.
                currentRecord = content.data
                dialogUtil.hideProgressDialog()
                finishActivity(true, editDataTaskResult)
            }
            is Resource.Error -> {
                dialogUtil.hideProgressDialog()
                // With a throwable message such as "timeout", the alert shows the saving-failed
                // text, a newline, then "timeout". A null or empty message leaves only the
                // saving-failed text.
                val message = content.throwable?.message?.let { error ->
                    var message = getString(R.string.saving_data_failed)
                    if (error.isNotEmpty()) {
                        message += "\n$error"
                    }
                    message
                } ?: getString(R.string.saving_data_failed)
                dialogUtil.alert(this, message) {
                    viewModel.clearLiveData()
                }
            }
            else -> {}
        }
    }

    override fun onSaveClick() {
        hideSoftKeyboard()
        if (onCaptureData()) {
            viewModel.addNote()
        }
    }

    /**
     * Returns true only when a draft exists and the trimmed note text is not empty, and only then
     * is the text copied into the draft. A message id of zero means no validation error was found.
     */
    override fun onCaptureData(): Boolean {
        var successful = false

        currentRecord?.let { currentRecord ->
            val note = TextUtil.trim(ViewUtil.getViewText(R.id.note, this))
            var message = 0
            if (TextUtil.isEmpty(note)) {
                message = R.string.err_customer_note_required
            }

            if (message == 0) {
                currentRecord.setNote(note)
                successful = true
            } else {
                dialogUtil.alert(this, message)
            }
        }
        return successful
    }
}
