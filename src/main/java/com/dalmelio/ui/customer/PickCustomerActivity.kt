/*
 * Handles the customer pick step of invoice creation by writing the chosen customer onto the
 * in-progress invoice taken from App at construction. On a pick it copies the customer and any
 * terms code and tax onto that invoice, may start a background job refresh, publishes the invoice
 * back through App and finishes with a success result. Choosing "add new" instead finishes with an
 * intent flag so the caller can start customer creation.
 */
package com.dalmelio.ui.customer

import android.content.Intent
import android.os.Bundle

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.dalmelio.App
import com.dalmelio.data.CustomerDB
import com.dalmelio.data.model.Customer
import com.dalmelio.data.model.Invoice
import com.dalmelio.di.Injector

import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * This class handles selecting a customer while creating an invoice
 */
class PickCustomerActivity :
        CustomerListActivity(false) {

    /**
     * Emits true only when CustomerDB.get() returns a database whose isEmpty is true; a null
     * database yields false.
     */
    override fun getShouldAutoRefresh(): Single<Boolean> =
        Single.fromCallable { CustomerDB.get()?.isEmpty == true }

    /**
     * Read once when the activity object is built, so later changes to App's input invoice are not
     * seen here.
     */
    private val mInvoice: Invoice? = App.get().getCurrentInvoiceInput()

    override fun onCreateSafely(savedInstanceState: Bundle?) {
        if (mInvoice == null) {
            FirebaseCrashlytics.getInstance().recordException(Exception("Invoice == null in CommentEditActivity"))
            finishActivity()
        }

        super.onCreateSafely(savedInstanceState)
        showContactOptions(false)
    }

    /**
     * Terms and tax are copied only when the customer has them, so a customer without terms keeps
     * the invoice's existing terms code.
     */
    override fun onCustomerSelected(c: Customer, bCanModifyItem: Boolean) {
        mInvoice?.customer = c

        if (c.terms != null) {
            mInvoice?.termsCode = c.terms.mTermsCode
        }
        if (c.tax != null) {
            mInvoice?.setTax(c.tax)
        }
        // Runs before finishing, but the job refresh is asynchronous and the activity finishes
        // without waiting for it.
        fetchJobs(c)
        app.setCurrentInvoiceOutput(mInvoice)
        finishActivity(true)
    }

    private fun fetchJobs(customer: Customer) {
        val company = App.get().company
        // A refresh is requested only when the company uses jobs and this customer's cached job
        // list is null or empty.
        if (company?.mUsesJobs == true) {
            val jobs = customer.mJobs
            if (jobs.isNullOrEmpty()) {
                // no jobs in local cache, fetch jobs
                Injector.get().customerRepository().forceRefresh(customer.guid)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ }, { _ ->
                        // Error in getting jobs
                    })

            }


        }
    }

    override fun onAddNew() {
        // Let the caller know a new customer should be added
        val intent = Intent()
        // The caller checks this flag to tell "create a customer" apart from an ordinary pick,
        // which carries no such extra.
        intent.putExtra("EXTRA_CUSTOMER_ADD_ACTION", true)
        finishActivity(true, intent)
    }
}
