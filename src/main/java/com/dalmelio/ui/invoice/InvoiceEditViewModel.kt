/*
 * Saves an edited invoice to the server and the local database, and reports progress through
 * editInvoiceLiveData as Loading, then Success or Error, each wrapped in an Event. editInvoice
 * runs requestEditInvoice on an IO thread and switches back to the main thread for the results.
 * The save first sends queued payment deletions, then uploads payments flagged as edited. Last,
 * inside a database transaction, it uploads currentRecordInvoice and writes the returned record
 * locally. currentRecordInvoice must be set before editInvoice is called, and onPaymentDeleted
 * fills the deletion queue between saves.
 */
package com.dalmelio.ui.invoice

import androidx.lifecycle.MutableLiveData
import com.dalmelio.App
import com.dalmelio.api.DeletePayments
import com.dalmelio.api.UpdateInvoices
import com.dalmelio.api.UpdatePayments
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

class InvoiceEditViewModel @Inject constructor() : BaseViewModel() {

    var editInvoiceLiveData = MutableLiveData<Event<Resource<Invoice>>>()
    var currentRecordInvoice: Invoice? = null
    /**
     * Payments removed in the editor, sent to the server as one batch on the next save and set to
     * null once a save succeeds.
     */
    private var mDeletedPayments: ArrayList<Payment>? = ArrayList()

    fun editInvoice() {
        subscriptions.add(requestEditInvoice()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe {
                    // Runs on the thread that calls editInvoice, and setting MutableLiveData.value
                    // requires that to be the main thread.
                    editInvoiceLiveData.value = Event(Resource.Loading())
                }
                .subscribe(
                        {
                            editInvoiceLiveData.value = Event(Resource.Success(it))
                        },
                        {
                            editInvoiceLiveData.value = Event(Resource.Error(it))
                        }
                ))
    }

    private fun requestEditInvoice() = Single.create<Invoice> { emitter ->
        var deletedPayments = ArrayList<Payment>()
        // A null or empty queue leaves the local list empty, so no delete request is made.
        if (mDeletedPayments?.size ?: 0 > 0) {
            deletedPayments = mDeletedPayments!!
        }
        if (deletedPayments.toTypedArray().isNotEmpty()) {
            val apiDelete = DeletePayments()
            // A null result from deletePayments counts as failure: apiDelete.error becomes the
            // Throwable message and no later step runs.
            if (apiDelete.deletePayments(deletedPayments.toTypedArray()) == null) {
                emitter.onError(Throwable(apiDelete.error))
                return@create
            }
        }

        // add new and update existing payments
        val payments = currentRecordInvoice?.mPayments?.filterNotNull()?.filter { it.mEdited }
        val arrayPayments = payments?.toTypedArray()

        if (arrayPayments?.isNotEmpty() == true) {
            val apiUpdate = UpdatePayments()
            if (apiUpdate.putPayments(arrayPayments) == null) {
                emitter.onError(Throwable(apiUpdate.error))
                return@create
            }

            // The flags are cleared only after the upload succeeds, so a failed upload leaves them
            // set for the next attempt.
            for (p in arrayPayments) {
                p.mEdited = false
            }

        }

        val db = InvoiceDB.get()
        val tm = App.get().databaseManager
        // If the transaction cannot begin, nothing about the invoice is uploaded and the Single
        // fails with a Throwable that has no message.
        if (tm.beginTransaction()) {
            try {
                if (currentRecordInvoice == null) {
                    emitter.onError(Throwable())
                }

                val api = UpdateInvoices()
                // The server's returned invoice is passed to updateRecord alongside the local
                // record, and that returned invoice is what Success carries.
                var ret = api.putData(currentRecordInvoice)
                if (api.hasError()) {
                    emitter.onError(Throwable(api.error))
                    return@create
                }
                if (ret != null) {
                    if (db.updateRecord(currentRecordInvoice, ret)) {
                        // Success is emitted only when the local update and the transaction commit
                        // both succeed; each failure gives a Throwable with no message.
                        if (tm.setTransactionSuccessful()) {
                            mDeletedPayments = null
                            emitter.onSuccess(ret)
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
                // endTransaction runs on every exit from the try, including the early return after
                // an API error.
                if (!tm.endTransaction()) {
                    emitter.onError(Throwable())
                }
            }
        } else {
            emitter.onError(Throwable())
        }
    }

    /**
     * Sets the value to null, so observers must handle a null Event.
     */
    fun clearLiveData() {
        editInvoiceLiveData.value = null
    }

    fun onPaymentDeleted(p: Payment) {
        mDeletedPayments?.add(p)
    }
}
