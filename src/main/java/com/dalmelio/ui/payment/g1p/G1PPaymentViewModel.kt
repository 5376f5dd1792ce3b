/*
 * Saves a payment against the current invoice inside a database transaction, working on the IO
 * scheduler. It reports Loading, Success or Error through editInvoiceLiveData on the main thread.
 * currentRecordInvoice must be set, as the activity does through setCurrentRecord, before
 * editInvoice is called, or the request fails. clearLiveData resets the LiveData to null once an
 * error has been dealt with.
 */
package com.dalmelio.ui.payment.g1p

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

class G1PPaymentViewModel @Inject constructor() : BaseViewModel() {
    var editInvoiceLiveData = MutableLiveData<Event<Resource<Invoice>>>()

    var currentRecordInvoice: Invoice? = null

    fun editInvoice(payment: Payment?) {
        // doOnSubscribe runs on the thread that calls subscribe, so Loading is set on the caller's
        // thread, which is the main thread when called from the activity.
        subscriptions.add(requestEditInvoice(payment)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { editInvoiceLiveData.value = Event(Resource.Loading()) }
            .subscribe(
                { data ->
                    editInvoiceLiveData.value = Event(Resource.Success(data)) },
                { e -> editInvoiceLiveData.value = Event(Resource.Error(e)) }))
    }

    private fun requestEditInvoice(payment: Payment?): Single<Invoice> {
        return Single.create { emitter ->
            val dbUtil = InvoiceDB.get()
            val dbMgr = App.get().databaseManager
            // If no transaction can be started, the request fails without touching the database.
            if (dbMgr.beginTransaction()) {
                try {
                    // The record is read when the Single is subscribed, on the IO thread, and not
                    // when editInvoice is called.
                    val currentRecordOld = currentRecordInvoice
                    if (currentRecordOld == null) {
                        emitter.onError(Throwable())
                        return@create
                    }

                    // create new object data
                    var currentRecordNew: Invoice? = null
                    // A null payment leaves currentRecordNew null, and that ends in the error
                    // below.
                    if (payment != null) {
                        val payments = ApplyPayments()
                        currentRecordNew = payments.addPayment(payment)
                        if (payments.hasError()) {
                            emitter.onError(Throwable(payments.error))
                            return@create
                        }
                    }

                    if (currentRecordNew != null) {
                        if (dbUtil.updateRecord(currentRecordOld, currentRecordNew)) {
                            // onSuccess is emitted only after the update succeeds and the
                            // transaction is marked successful.
                            if (dbMgr.setTransactionSuccessful()) {
                                emitter.onSuccess(currentRecordNew)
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
                    // Runs on every path out of the try block, including the early returns, so a
                    // transaction that was started is always ended.
                    if (!dbMgr.endTransaction()) {
                        emitter.onError(Throwable())
                    }
                }
            } else {
                emitter.onError(Throwable())
            }
        }
    }

    /**
     * Sets the value to null, which the activity's observer ignores, so a stale event is not
     * handled again.
     */
    fun clearLiveData() {
        editInvoiceLiveData.value = null
    }
}
