/*
 * Backs the home screen with two independent background tasks. setupBilling starts the billing
 * provider, validates the subscription, refreshes the user and then destroys the provider, keeping
 * a reference so stopBilling can destroy it early. checkDocumentsCreated fetches the invoice list
 * on an IO thread once and records in AppPreferences whether any invoices exist. Its disposable is
 * added to the inherited subscriptions collection.
 */
package com.dalmelio.ui.home

import com.dalmelio.App
import com.dalmelio.api.GetInvoiceList
import com.dalmelio.api.model.InvoiceSummary
import com.dalmelio.base.presentation.ui.BaseViewModel
import com.dalmelio.billing.Billing
import com.dalmelio.data.preferences.AppPreferences
import com.dalmelio.util.Const
import com.dalmelio.util.DeveloperUtils

import io.reactivex.Single
import io.reactivex.SingleOnSubscribe
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import javax.inject.Inject

import timber.log.Timber

class HomeViewModel
@Inject
constructor() : BaseViewModel() {

    // Set from the setup callback; it stays null until setup finishes, so stopBilling has nothing
    // to destroy before then.
    var billing: Billing? = null
    var checkDocsDisposable: Disposable? = null

    fun setupBilling() {
        Billing.setup(App.get().applicationContext, object : Billing.OnSetupFinishedListener {
            override fun onSetupFinished(b: Billing?) {
                // A null provider is only logged; the safe call below then skips validation, so
                // the user refresh and destroy do not happen.
                if (b == null)
                    Timber.e("Uh oh...we couldn't setup the billing provider!")

                this@HomeViewModel.billing = b
                // Captures the provider in a local so the validation callback destroys this
                // instance even if the field is reassigned later.
                val billing = this@HomeViewModel.billing
                this@HomeViewModel.billing?.validateSubscription(object : Billing.OnFinishedListener {
                    // The user is refreshed whether or not validation succeeded; failure is only
                    // logged.
                    override fun onFinished(success: Boolean) {
                        if (!success)
                            Timber.e("Uh oh...we couldn't validate the subscription!")

                        // Refresh user
                        App.get().refreshUser(false, null)
                        billing?.destroy()
                    }
                })
            }
        })
    }

    fun stopBilling() {
        billing?.destroy()
    }

    // Marks the update-user prompt as asked once the user has any invoices created.
    fun checkDocumentsCreated() {
        // While a subscription is held, later calls return at once, so repeated calls never start
        // overlapping fetches.
        if (checkDocsDisposable != null) {
            return
        }

        // Wraps the blocking list fetch in a Single; a null result is turned into the list's error
        // and sent to onError through the catch.
        val single = Single.create(SingleOnSubscribe<ArrayList<InvoiceSummary>> { emitter ->
            val list = GetInvoiceList(Const.InvoiceType.Invoice, null)
            try {
                val set = list.all
                if (set != null) {
                    emitter.onSuccess(set)
                } else {
                    throw list.errorAsThrowable
                }
            } catch (e: Exception) {
                emitter.onError(e)
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())

        // Three summaries store true and an empty list stores false; both this write and the fetch
        // run on IO threads.
        checkDocsDisposable = single.subscribe({ invoiceSummaries ->
            AppPreferences.get().setUpdateUserAsked(!invoiceSummaries.isEmpty())
        }) { t -> DeveloperUtils.err(javaClass, t?.message) }

        checkDocsDisposable?.let {
            subscriptions.add(it)
        }

    }
}
