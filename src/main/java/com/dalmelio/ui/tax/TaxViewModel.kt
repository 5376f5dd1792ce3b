/*
 * Loads and edits a single Tax and reports each request through one of two LiveData streams as
 * Loading, then Success or Error, wrapped in an Event. loadTax chooses a source: a forced
 * repository refresh by guid when a Tax is given, otherwise a server lookup by code that replaces
 * the matching TaxDB row. editTax sends currentTaxRecord to the server inside a database
 * transaction and writes the returned record back. Both requests run on the io scheduler, deliver
 * on the main thread, and are added to the inherited subscriptions.
 */
package com.dalmelio.ui.tax

import androidx.lifecycle.MutableLiveData
import com.dalmelio.App
import com.dalmelio.api.GetTaxesByCode
import com.dalmelio.api.UpdateTaxes
import com.dalmelio.api.exceptions.NoResultsException
import com.dalmelio.base.presentation.ui.BaseViewModel
import com.dalmelio.base.presentation.ui.Resource
import com.dalmelio.base.presentation.viewmodel.Event
import com.dalmelio.data.TaxDB
import com.dalmelio.data.model.Tax
import com.dalmelio.data.repository.Repository
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

class TaxViewModel @Inject constructor() : BaseViewModel() {

    @Inject lateinit // Instantiated by Dagger
    var repository: Repository<Tax>

    /**
     * Must be set before editTax; while it is null, requestEditTax ends with an error and nothing
     * is sent.
     */
    var currentTaxRecord: Tax? = null

    var loadTaxLiveData: MutableLiveData<Event<Resource<Tax>>> = MutableLiveData()
    var editTaxLiveData: MutableLiveData<Event<Resource<Tax>>> = MutableLiveData()

    ///////////////////////////////////////////////////////////////////////////
    // Load tax
    ///////////////////////////////////////////////////////////////////////////
    fun loadTax(tax: Tax?, taxCode: String?) {
        // A given Tax takes precedence; taxCode is read only when tax is null and must then be
        // non-null, because !! throws NullPointerException otherwise.
        val single = if (tax != null) {
            requestLoadTax(tax.guid)
        } else {
            getTaxByCode(taxCode!!)
        }

        subscriptions.add(
            single
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { loadTaxLiveData.value = Event(Resource.Loading()) }
                .subscribe(
                    { tax -> loadTaxLiveData.value = Event(Resource.Success(tax)) },
                    { e -> loadTaxLiveData.value = Event(Resource.Error(e)) }
                )
        )
    }

    private fun requestLoadTax(guid: String): Single<Tax> {
        return repository.forceRefresh(guid)
    }

    private fun getTaxByCode(taxCode: String): Single<Tax> {
        val api = GetTaxesByCode()

        return Single.create { emitter ->
            try {
                // A null result means the call failed; the API's error is thrown, which ends the
                // Single with an error.
                val taxes = api.getTaxesByCode(listOf(taxCode)) ?: throw api.errorAsThrowable

                for (tax in taxes) {
                    val taxDB = TaxDB.get()
                    tax.expand()

                    // Replace the stored record with the fetched one
                    taxDB.deleteRecord(tax)
                    taxDB.addRecord(tax)

                    emitter.onSuccess(tax)
                }
                // The server no longer has a tax with this code.
                if (taxes.isEmpty()) emitter.onError(NoResultsException())
            } catch (e: RuntimeException) {
                // Any RuntimeException from the call or the database writes is reported as the
                // API's error, not as the caught exception.
                emitter.onError(api.errorAsThrowable)
            }

        }

    }

    ///////////////////////////////////////////////////////////////////////////
    // Edit Tax
    ///////////////////////////////////////////////////////////////////////////
    fun editTax() {
        subscriptions.add(
            requestEditTax()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { editTaxLiveData.setValue(Event(Resource.Loading())) }
                .subscribe(
                    { tax -> editTaxLiveData.setValue(Event(Resource.Success(tax))) },
                    { e -> editTaxLiveData.setValue(Event(Resource.Error(e))) }
                )
        )
    }

    private fun requestEditTax(): Single<Tax> {
        return Single.create { emitter ->

            val taxDB              = TaxDB.get()
            val dbManager          = App.get().databaseManager
            // Stays null when there is no record to send, which leads to the final error branch.
            var taxToUpdate: Tax? = null
            // If the transaction cannot begin, nothing is sent and the Single fails at once.
            if (dbManager.beginTransaction()) {
                try {
                    if (currentTaxRecord != null && currentTaxRecord!!.hasRecord()) {
                        val api = UpdateTaxes()

                        @Suppress("USELESS_CAST")
                        taxToUpdate = api.putData(currentTaxRecord)
                        // Returning here still runs the finally block, so the transaction ends
                        // without being marked successful.
                        if (api.hasError()) {
                            emitter.onError(api.errorAsThrowable)
                            return@create
                        }
                    }

                    if (taxToUpdate != null) {
                        if (taxDB.updateRecord(currentTaxRecord, taxToUpdate)) {
                            if (dbManager.setTransactionSuccessful()) {
                                // The default code is stored only after the transaction is marked
                                // successful and before it ends.
                                if (taxToUpdate.mIsDefault) {
                                    taxDB.setDefaultCode(taxToUpdate.mTaxCode)
                                }

                                emitter.onSuccess(taxToUpdate)

                                return@create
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
                    // endTransaction runs on every path; tryOnError is used because the emitter
                    // may already have succeeded or failed, in which case the extra error is
                    // dropped.
                    if (!dbManager.endTransaction()) {
                        emitter.tryOnError(Throwable())
                    }
                }
            } else {
                emitter.onError(Throwable())
            }//end if-else db transaction
        }//end create
    }

    ///////////////////////////////////////////////////////////////////////////
    // Clear
    ///////////////////////////////////////////////////////////////////////////
    fun clearLoadTaxLiveData() {
        // Resets the stream to null so a new observer does not receive the last result again.
        loadTaxLiveData.setValue(null)
    }

    fun clearEditTaxLiveData() {
        editTaxLiveData.setValue(null)
    }
}
