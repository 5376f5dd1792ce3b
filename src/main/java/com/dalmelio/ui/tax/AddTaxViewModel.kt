/*
 * Saves a new tax by sending it to the server, then storing the server's copy in the local
 * database inside one transaction. addTax runs requestAddTax on the io scheduler and posts
 * Loading, then Success or Error, to addTaxLiveData on the main thread. The tax to send is read
 * from currentTaxRecord, which the activity fills before calling addTax.
 */
package com.dalmelio.ui.tax

import androidx.lifecycle.MutableLiveData
import com.dalmelio.App
import com.dalmelio.api.AbstractAPI
import com.dalmelio.api.CreateNewTaxes
import com.dalmelio.base.presentation.ui.BaseViewModel
import com.dalmelio.base.presentation.ui.Resource
import com.dalmelio.base.presentation.viewmodel.Event
import com.dalmelio.data.DatabaseManager
import com.dalmelio.data.TaxDB
import com.dalmelio.data.model.Tax
import com.dalmelio.data.repository.Repository
import io.reactivex.Single
import io.reactivex.SingleEmitter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

class AddTaxViewModel @Inject constructor() : BaseViewModel() {

    var addTaxLiveData = MutableLiveData<Event<Resource<Tax>>>()

    @Inject
    lateinit var repository: Repository<Tax>

    var currentTaxRecord: Tax? = null

    fun addTax() {
        subscriptions.add(
            requestAddTax()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { addTaxLiveData.value = Event(Resource.Loading()) }
                .subscribe(
                    { tax -> addTaxLiveData.value = Event(Resource.Success(tax)) },
                    { throwable -> addTaxLiveData.value = Event(Resource.Error(throwable))}
        ))
    }

    private fun requestAddTax(): Single<Tax> {
        return Single.create { observer: SingleEmitter<Tax> ->

            val taxDB = TaxDB.get()
            val app: App = App.get()
            val dbManager: DatabaseManager = app.databaseManager

            // Once a transaction starts, every path reaches endTransaction in the finally block,
            // including the early return on an API error.
            if (dbManager.beginTransaction()) {

                try {
                    val localTax = currentTaxRecord
                    val api: AbstractAPI<Tax> = CreateNewTaxes()
                    val serverTax = api.putData(localTax)

                    if (api.hasError()) { observer.onError(api.getErrorAsThrowable()); return@create }

                    if (serverTax != null) {
                        var success: Boolean

                        // Matching is by the local tax code: a device row with that code is
                        // updated, otherwise the server copy is added.
                        val taxOnDevice = taxDB.getRecordForCode(localTax?.mTaxCode)
                        if (taxOnDevice == null) {
                            success = taxDB.addRecord(serverTax)
                        } else {
                            success = taxDB.updateRecord(localTax, serverTax)
                        }

                        if (success) {
                            // The transaction is marked successful only after the local write
                            // succeeded. Each failure emits a bare Throwable.
                            success = dbManager.setTransactionSuccessful()

                            if (success) {
                                if (serverTax.mIsDefault) {
                                    // The default code is recorded only after the transaction has
                                    // been marked successful.
                                    taxDB.setDefaultCode(serverTax.mTaxCode)
                                }
                                observer.onSuccess(serverTax)

                            } else {
                                observer.onError(Throwable())
                            }
                        } else {
                            observer.tryOnError(Throwable())
                        }

                    } else {
                        observer.onError(Throwable())
                    }

                } finally {
                    val transactionResult = dbManager.endTransaction()
                    // If a result or error was already emitted, tryOnError drops this one instead
                    // of sending it to RxJava's global error handler.
                    if (!transactionResult) { observer.tryOnError(Throwable()) }
                }

            } else {
                observer.onError(Throwable())
            }
        }
    }

    fun clearAddTaxLiveData() {
        // Null lets the activity's observer skip the cleared event.
        addTaxLiveData.value = null
    }
}
