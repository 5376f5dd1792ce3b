/*
 * Handles the job pick step of invoice creation, writing the selected entry's customer, terms code
 * and tax onto the in-progress invoice read from App. After the update the invoice is published
 * back through App and the screen closes with a success result, while "add new" closes with an
 * intent flag instead. A companion factory builds the launch intent carrying the customer's guid.
 */
package com.dalmelio.ui.customer

import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.dalmelio.App
import com.dalmelio.data.CustomerDB
import com.dalmelio.data.model.Customer
import com.dalmelio.data.model.Invoice

import io.reactivex.Single

/**
 * This class handles selecting a job while creating an invoice
 */
class PickJobActivity :
        JobListActivity(false) {

    /**
     * Emits true only when the customer database exists and reports isEmpty true; a null database
     * gives false.
     */
    override fun getShouldAutoRefresh(): Single<Boolean> =
        Single.fromCallable { CustomerDB.get()?.isEmpty == true }

    private val mInvoice: Invoice? = App.get().getCurrentInvoiceInput()

    override fun onCreateSafely(savedInstanceState: Bundle?) {
        // With no invoice in progress, the condition is reported to Crashlytics and finishing is
        // requested.
        if (mInvoice == null) {
            FirebaseCrashlytics.getInstance().recordException(Exception("Invoice == null in PickJobActivity"))
            finishActivity()
        }

        super.onCreateSafely(savedInstanceState)
        showContactOptions(false)
    }

    override fun onCustomerSelected(c: Customer, bCanModifyItem: Boolean) {
        mInvoice?.customer = c

        // Each field is overwritten only when the selection supplies it, so missing terms or tax
        // leave the invoice's current values.
        if (c.terms != null) {
            mInvoice?.termsCode = c.terms.mTermsCode
        }
        if (c.tax != null) {
            mInvoice?.setTax(c.tax)
        }
        // Hands the updated invoice back through App, where the caller picks it up after the
        // success result.
        app.setCurrentInvoiceOutput(mInvoice)
        finishActivity(true)
    }

    override fun onAddNew() {
        val intent = Intent()
        // The caller reads this flag to start adding a new location rather than treating the
        // result as a selection.
        intent.putExtra("EXTRA_LOCATION_ADD_ACTION", true)
        finishActivity(true, intent)
    }

    companion object {

        @JvmStatic
        fun fromJobsOfCustomer(ctx: Context, customer: Customer): Intent {
            // Callers start the picker through this intent so it carries the owning customer's
            // guid under "CustomerGUID".
            return Intent(ctx, PickJobActivity::class.java).putExtra("CustomerGUID", customer.guid)
        }

    }
}
