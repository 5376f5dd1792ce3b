/*
 * Applies a payment to the invoice in currentRecordInvoice, stores the edited invoice, and reports
 * the result through editInvoiceLiveData. editInvoice runs requestEditInvoice on the io scheduler.
 * It posts Loading, then either Success with the edited invoice or Error, on the main thread. The
 * caller must set currentRecordInvoice before calling editInvoice. It can reset the LiveData with
 * clearLiveData once an event has been handled.
 */
package com.dalmelio.ui.payment.stripe

import androidx.lifecycle.MutableLiveData
import com.dalmelio.App
import com.dalmelio.api.ApplyPayments
import com.dalmelio.base.presentation.ui.BaseViewModel
import com.dalmelio.base.presentation.ui.Resource
import com.dalmelio.base.presentation.viewmodel.Event
import com.dalmelio.data.InvoiceDB
import com.dalmelio.data.model.Invoice
import com.dalmelio.data.model.Payment
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

class StripePaymentViewModel @Inject constructor() : BaseViewModel() {

    var currentRecordInvoice: Invoice? = null
    var editInvoiceLiveData = MutableLiveData<Event<Resource<Invoice>>>()

    fun editInvoice(payment: Payment?) {
        // doOnSubscribe sits downstream of subscribeOn, so Loading is set on the thread that
        // subscribes. LiveData.setValue only works on the main thread, so editInvoice must be
        // called from it.
        subscriptions
            .add(
                requestEditInvoice(payment)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe { editInvoiceLiveData.value = Event(Resource.Loading()) }
                    .subscribe({
                        editInvoiceLiveData.value = Event(Resource.Success(it))
                    }, {
                        editInvoiceLiveData.value = Event(Resource.Error(it))
                    })
            )
    }

    private fun requestEditInvoice(payment: Payment?): Single<Invoice> {
        return Single
            .create { emitter ->
                val invoiceDB = InvoiceDB.get()
                val databaseManager = App.get().getDatabaseManager()
                // Once beginTransaction succeeds, every path goes through finally, so
                // endTransaction also runs after the early returns. The transaction is marked
                // successful only after updateRecord returns true.
                if (databaseManager.beginTransaction()) {
                    try {
                        val recordInvoiceCurrent = currentRecordInvoice
                        if (recordInvoiceCurrent == null) {
                            emitter.onError(Throwable())
                            return@create
                        }
                        // A null payment leaves recordInvoiceEdit null and ends in the generic
                        // error below. So does addPayment returning null without reporting an
                        // error.
                        var recordInvoiceEdit: Invoice? = null
                        if (payment != null) {
                            val applyPayments = ApplyPayments()
                            recordInvoiceEdit = applyPayments.addPayment(payment)
                            if (applyPayments.hasError()) {
                                emitter.onError(Throwable(applyPayments.getError()))
                                return@create
                            }
                        }
                        if (recordInvoiceEdit != null) {
                            if (invoiceDB.updateRecord(
                                    recordInvoiceCurrent,
                                    recordInvoiceEdit
                                )
                            ) {
                                if (databaseManager.setTransactionSuccessful()) {
                                    emitter.onSuccess(recordInvoiceEdit)
                                } else {
                                    emitter.onError(Throwable())
                                }
                            } else {
                                emitter.onError(Throwable())
                            }
                        } else {
                            emitter.onError(Throwable())
                        }
                    } finally {
                        if (!databaseManager.endTransaction()) {
                            emitter.onError(Throwable())
                        }
                    }
                } else {
                    emitter.onError(Throwable())
                }
            }
    }

    fun clearLiveData() {
        // Observers are notified with null, so they must accept it. Like the other updates, this
        // must run on the main thread.
        editInvoiceLiveData.value = null
    }
}
