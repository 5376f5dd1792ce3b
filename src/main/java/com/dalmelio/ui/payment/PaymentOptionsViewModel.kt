/*
 * Runs two background jobs for the payment options screen and reports each one's progress through
 * LiveData: logging the current user in again with the stored token, and re-fetching the selected
 * invoice from the server into the local database. Each public method runs its work on the io
 * scheduler and observes on the main thread. It posts Loading when subscribed, then Success or
 * Error, and adds the subscription to the base class's subscriptions. Set currentRecordInvoice
 * before calling editInvoice, or the job ends in an error.
 */
package com.dalmelio.ui.payment

import androidx.lifecycle.MutableLiveData
import com.dalmelio.App
import com.dalmelio.api.GetInvoices
import com.dalmelio.base.presentation.ui.BaseViewModel
import com.dalmelio.base.presentation.ui.Resource
import com.dalmelio.base.presentation.viewmodel.Event
import com.dalmelio.data.DatabaseManager
import com.dalmelio.data.InvoiceDB
import com.dalmelio.data.model.Invoice
import com.dalmelio.data.preferences.AppPreferences
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.Date
import javax.inject.Inject

class PaymentOptionsViewModel @Inject constructor() : BaseViewModel() {

    /**
     * The local invoice to refresh. requestEditInvoice reads it when the job runs, not when
     * editInvoice is called, and replaces this record with the fetched copy.
     */
    var currentRecordInvoice: Invoice? = null
    var refreshUserLiveData: MutableLiveData<Event<Resource<Void>>> = MutableLiveData()
    var editInvoiceLiveData: MutableLiveData<Event<Resource<Invoice>>> = MutableLiveData()

    fun refreshUser() {
        subscriptions.add(requestRefreshUser().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { refreshUserLiveData.value = Event(Resource.Loading()) }
                .subscribe({ refreshUserLiveData.value = Event(Resource.Success()) },
                        { error -> refreshUserLiveData.value = Event(Resource.Error(error)) }))
    }

    private fun requestRefreshUser(): Completable {
        return Completable.create { emitter ->
            val appPreferences: AppPreferences? = AppPreferences.get()
            // The synchronizing flag is raised before the login and lowered in the finally block,
            // so it is cleared even if tokenLogin throws; lastLogin is stamped before the outcome
            // is known.
            appPreferences!!.isSynchronizing = true
            appPreferences.lastLogin = Date()
            val app: App = App.get()
            val result = try {
                app.tokenLogin(app.userGuid, app.accessToken)
            } finally {
                appPreferences.isSynchronizing = false
            }
            // Only a Failed result becomes an error, carrying the app's stored message; every
            // other result completes.
            if (result == App.Result.Failed)
                emitter.onError(Throwable(app.tokenLoginErrorMessage))
            else
                emitter.onComplete()
        }
    }

    fun editInvoice() {
        subscriptions.add(requestEditInvoice().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { editInvoiceLiveData.value = Event(Resource.Loading()) }
                .subscribe({ invoice -> editInvoiceLiveData.value = Event(Resource.Success(invoice)) },
                        { error -> editInvoiceLiveData.value = Event(Resource.Error(error)) }))
    }

    private fun requestEditInvoice(): Single<Invoice> {
        return Single.create { emitter ->
            val db: InvoiceDB = InvoiceDB.get()
            val databaseManager: DatabaseManager? = App.get().databaseManager
            // If no transaction can be started, the job fails without contacting the server.
            if (databaseManager!!.beginTransaction()) {
                try {
                    var invoice: Invoice? = null
                    var record: Invoice? = currentRecordInvoice
                    // A missing record fails at once; the return still passes through the finally
                    // block, so the transaction is ended.
                    if (record == null) {
                        emitter.onError(Throwable())
                        return@create
                    }
                    val update = GetInvoices()
                    // Asks for the one guid and keeps only the first invoice returned; a null or
                    // empty list leaves invoice null, which ends in a generic error.
                    val invoices = update.getData(arrayOf(record?.guid))
                    if (invoices != null && !invoices.isEmpty())
                        invoice = invoices[0]
                    invoice?.expand()
                    // A server error is reported even if an invoice came back.
                    if (update.hasError())
                        emitter.onError(Throwable(update.error))
                    else if (invoice != null) {
                        // The invoice is emitted only when both the record update and
                        // setTransactionSuccessful return true; either false gives an error
                        // without a message.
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
                    // Runs on every path once the transaction has begun, and a failed end is also
                    // sent as an error.
                    if (!databaseManager.endTransaction()) {
                        emitter.onError(Throwable())
                    }
                }
            } else {
                emitter.onError(Throwable())
            }
        }
    }

    /**
     * Clears only the invoice result; refreshUserLiveData keeps its last value.
     */
    fun clearLiveData() {
        editInvoiceLiveData.value = null
    }
}
