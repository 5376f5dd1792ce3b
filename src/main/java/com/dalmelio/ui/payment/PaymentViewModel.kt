/*
 * Sends one payment to the server and writes the invoice the server returns over the selected
 * local invoice, reporting Loading, then Success or Error, through editInvoiceLiveData. The job
 * runs on the io scheduler and posts results on the main thread. All of its work, the server call
 * included, happens inside a database transaction that is begun first and ended in a finally
 * block.
 */
package com.dalmelio.ui.payment

import androidx.lifecycle.MutableLiveData
import com.dalmelio.App
import com.dalmelio.api.ApplyPayments
import com.dalmelio.base.presentation.ui.BaseViewModel
import com.dalmelio.base.presentation.ui.Resource
import com.dalmelio.base.presentation.viewmodel.Event
import com.dalmelio.data.DatabaseManager
import com.dalmelio.data.InvoiceDB
import com.dalmelio.data.model.Invoice
import com.dalmelio.data.model.Payment
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

class PaymentViewModel @Inject constructor() : BaseViewModel() {

    /**
     * Must be set before editInvoice; it is read when the job runs.
     */
    var currentRecordInvoice: Invoice? = null
    var editInvoiceLiveData: MutableLiveData<Event<Resource<Invoice>>> = MutableLiveData()

    fun editInvoice(payment: Payment?) {
        subscriptions.add(requestEditInvoice(payment).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { editInvoiceLiveData.value = Event(Resource.Loading()) }
                .subscribe({ invoice -> editInvoiceLiveData.value = Event(Resource.Success(invoice)) },
                        { error -> editInvoiceLiveData.value = Event(Resource.Error(error)) }))
    }

    private fun requestEditInvoice(payment: Payment?): Single<Invoice> {
        return Single.create { emitter ->
            val db: InvoiceDB = InvoiceDB.get()
            val databaseManager: DatabaseManager? = App.get().databaseManager
            // A transaction that cannot be started fails the job before any payment is sent.
            if (databaseManager!!.beginTransaction()) {
                try {
                    val record: Invoice? = currentRecordInvoice
                    // A missing record fails at once; the finally block still ends the
                    // transaction.
                    if (record == null) {
                        emitter.onError(Throwable())
                        return@create
                    }
                    var invoice: Invoice? = null
                    // A null payment sends nothing, so invoice stays null and the job ends in a
                    // generic error.
                    if (payment != null) {
                        val applyPayments = ApplyPayments()
                        invoice = applyPayments.addPayment(payment)
                        // An error reported by ApplyPayments wins even if addPayment returned an
                        // invoice.
                        if (applyPayments.hasError()) {
                            emitter.onError(Throwable(applyPayments.error))
                            return@create
                        }
                    }
                    if (invoice != null) {
                        // Success is emitted only when both the record update and
                        // setTransactionSuccessful return true.
                        if (db.updateRecord(record, invoice)) {
                            if (databaseManager.setTransactionSuccessful())
                                emitter.onSuccess(invoice)
                            else
                                emitter.onError(Throwable())
                        } else {
                            emitter.onError(Throwable())
                        }
                    } else {
                        emitter.onError(Throwable())
                    }
                } finally {
                    // Ends the transaction on every path after it began; a failed end is also sent
                    // as an error.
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
        editInvoiceLiveData.value = null
    }
}
