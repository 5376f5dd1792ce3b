/*
 * Hosts the screen for creating a new invoice-type document and hands record state and saving to
 * AddInvoiceViewModel. On creation it may first launch onboarding, then gets the view model,
 * subscribes to its save events and seeds the record from an optional customer GUID extra, all
 * before the base setup runs. A save click checks for a customer, captures the form and asks the
 * view model to save. The Loading, Success and Error states it observes drive the progress dialog,
 * finishing with a result intent, or an error alert.
 */
package com.dalmelio.ui.invoice

import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import com.dalmelio.base.extension.observe
import com.dalmelio.base.presentation.ui.Resource
import com.dalmelio.base.presentation.viewmodel.Event
import com.dalmelio.billing.Billing
import com.dalmelio.data.model.Invoice
import com.dalmelio.data.model.Payment
import com.dalmelio.data.preferences.AppPreferences
import com.dalmelio.nativeapp.R
import com.dalmelio.ui.onboarding.OnBoardingActivity
import com.dalmelio.util.Const
import com.dalmelio.util.DeveloperUtils

open class AddInvoiceActivity protected constructor(private val invoiceType: Const.InvoiceType) : AbstractInvoiceActivity(false) {

    /**
     * The no-argument constructor, which the system needs to create the activity, fixes the type
     * to Invoice; subclasses pass their own type through the protected constructor.
     */
    constructor() : this(Const.InvoiceType.Invoice)

    private lateinit var viewModel: AddInvoiceViewModel

    override fun onCreateSafely(savedInstanceState: Bundle?) {
        // Onboarding is offered only for plain invoices and only while the updateUserAsked
        // preference is false; the rest of onCreate still runs, so this screen stays beneath it.
        if (invoiceType == Const.InvoiceType.Invoice && AppPreferences.get().updateUserAsked.not()) {
            val startOnBoardingIntent = Intent(this, OnBoardingActivity::class.java)
            val b = Bundle()
            b.putSerializable(
                "onboarding_flow_type",
                OnBoardingActivity.OnBoardingFlow.UpdateUserParams,
            )
            startOnBoardingIntent.putExtra("NewUser", b)
            // Request code of the onboarding screen, handled in onActivityResult
            fireIntent(startOnBoardingIntent, Const.REQUEST_UPDATE_USER)
        }

        // The record lives in the view model, so a new activity instance gets the same record back
        // instead of a blank one.
        viewModel = ViewModelProvider(this, viewModelFactory).get(AddInvoiceViewModel::class.java)
        observe(viewModel.addInvoiceLiveData) { observeAddInvoice(it) }

        val extras = intent?.extras
        val customerGuid = extras?.getString("CustomerGUID")

        // This runs before super.onCreateSafely so the record is in place before base setup; a
        // null or empty GUID leaves the record without a customer.
        viewModel.initCurrentRecord(invoiceType, customerGuid)

        super.onCreateSafely(savedInstanceState)
    }

    override fun onResume() {
        super.onResume()

        // Any upgrade alert from an earlier resume is hidden first and shown again only if the
        // Billing check still reports that an upgrade is needed.
        dialogUtil.hideUpgradeAlert(this)

        val user = app.currentUser
        if (user != null) {
            Billing.needsToUpgrade(
                user,
                object : Billing.OnFinishedListener {
                    override fun onFinished(isNeedToUpgrade: Boolean) {
                        if (isNeedToUpgrade) {
                            dialogUtil.showInvoiceUpgradeAlert(this@AddInvoiceActivity)
                        }
                    }
                },
            )
        }
    }

    private fun observeAddInvoice(resource: Event<Resource<Invoice>?>?) {
        // A null event or null content, which clearLiveData sets, falls through to the empty else
        // branch.
        when (val resourceValue = resource?.peekContent()) {
            is Resource.Loading -> dialogUtil.showProgressDialog(
                this@AddInvoiceActivity,
                R.string.saving_data,
            )
            is Resource.Success -> {
                currentRecord = resourceValue.data
                dialogUtil.hideProgressDialog()
                // A successful save closes the screen only in editor mode, returning the intent
                // built by getEditDataTaskResult.
                if (usesEditorUI()) {
                    finishActivity(true, editDataTaskResult)
                }
            }
            is Resource.Error -> {
                // The edit buttons are re-enabled so the user can correct the data and save again.
                unlockEditButtons()
                dialogUtil.hideProgressDialog()
                val message = resourceValue.throwable?.message
                // The alert shows the generic failure text alone, or that text plus the
                // throwable's message on a new line.
                val errorText = if (message.isNullOrEmpty()) {
                    getString(R.string.saving_data_failed)
                } else {
                    getString(R.string.saving_data_failed) + "\n" + message
                }
                // Clearing after dismissal stops LiveData from replaying this error to a new
                // observer, for example after rotation.
                dialogUtil.alert(this@AddInvoiceActivity, errorText) {
                    viewModel.clearLiveData()
                }
            }
            else -> {}
        }
    }

    override fun onSaveClick() {
        // initCurrentRecord always sets a record in onCreate, so a null record here throws instead
        // of saving nothing.
        val d = currentRecord ?: throw AssertionError("Should not be able to save null invoice")
        if (d.customer == null) {
            DeveloperUtils.dbg(this, "Preventing document Save - customer is null.")
            dialogUtil.alert(this, R.string.alert_document_customer_required)
            return
        }

        hideSoftKeyboard()

        // Nothing is sent unless onCaptureData returns true.
        if (onCaptureData()) {
            viewModel.addInvoice()
        }
    }

    override fun getEditDataTaskResult(): Intent? {
            // The intent starts from the base result, or a new one if that is null. The GUID, type
            // id and INVOICE_ADDED extras are added only once the record has a GUID, which means
            // it has been saved.
            var result = super.getEditDataTaskResult()
            val d = currentRecord
            if (d != null && d.hasGuid()) {
                if (result == null) {
                    result = Intent()
                }
                result.putExtra("InvoiceGUID", d.guid)
                result.putExtra("InvoiceTypeId", Const.getInvoiceTypeId(d.mInvoiceType))
                result.putExtra("InvoiceResult", Const.INVOICE_ADDED)
            }
            return result
        }

    override fun onDeletePayment(p: Payment) {
        // A deleted payment is only queued here; the server removes it at the next save.
        viewModel.onPaymentDeleted(p)
    }

    override fun getCurrentRecord(): Invoice? = viewModel.currentRecordInvoice

    /**
     * The base class reads and writes the record through these overrides, so its state is kept in
     * the view model.
     */
    override fun setCurrentRecord(d: Invoice?) { viewModel.currentRecordInvoice = d }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            // The activity is recreated whatever the result code, so onCreateSafely runs again and
            // re-reads the onboarding preference.
            Const.REQUEST_UPDATE_USER -> recreate()
        }
    }
}
