/*
 * Backs the screen for a single recurring invoice: loading it by guid, pausing or resuming it,
 * deleting it and re-reading it from the local store. Each network action runs on the IO
 * scheduler, mirrors the server's answer into RecurringInvoiceDB and publishes Loading, Success or
 * Error as one-shot Events on the main thread. When the server call succeeds but the local write
 * returns false, observers receive an Error wrapping an empty Throwable. Pause, resume and refresh
 * share one LiveData, so a single observer sees all state changes. Pause, resume and delete need
 * currentRecord to be set first; with it null they do nothing.
 */
package com.dalmelio.ui.invoice.recurring

import androidx.lifecycle.MutableLiveData
import com.dalmelio.base.presentation.ui.BaseViewModel
import com.dalmelio.base.presentation.ui.Resource
import com.dalmelio.base.presentation.viewmodel.Event
import com.dalmelio.data.RecurringInvoiceDB
import com.dalmelio.data.model.RecurringInvoice
import com.dalmelio.data.repository.RecurringInvoiceRepository
import com.dalmelio.di.Injector
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

class RecurringInvoiceViewModel @Inject constructor() : BaseViewModel() {

    private val recurringInvoiceRepository = Injector.get().recurringInvoiceRepository() as RecurringInvoiceRepository

    /**
     * Identifies the local record that updateRecord and deleteRecord act on; none of these methods
     * reassign it to the record the server returns.
     */
    var currentRecord: RecurringInvoice? = null

    /**
     * Written by pause, resume and refreshInvoice alike, each Success carrying the invoice as it
     * now stands.
     */
    var resumeOrPauseRecurringInvoiceLiveData: MutableLiveData<Event<Resource<RecurringInvoice>>> = MutableLiveData()
    var loadRecurringInvoiceLiveData: MutableLiveData<Event<Resource<RecurringInvoice>>> = MutableLiveData()
    var deleteRecurringInvoiceLiveData: MutableLiveData<Event<Resource<RecurringInvoice>>> = MutableLiveData()

    // ===== Pause or Resume invoice ==================================================================================
    fun resumeOrPauseInvoice() {
        currentRecord?.let {
            // A running invoice is paused through its guid, while a stopped one is resumed by
            // sending the whole record back.
            if (it.isRunning) {
                pauseInvoice(it)
            } else {
                resumeInvoice(it)
            }
        }
    }

    private fun pauseInvoice(invoice: RecurringInvoice) {
        subscriptions.add(
                recurringInvoiceRepository.pauseRecurringInvoice(invoice.guid)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe {
                            resumeOrPauseRecurringInvoiceLiveData.value = Event(Resource.Loading())
                        }
                        .subscribe(
                                {
                                    // The record the server returns replaces currentRecord in the
                                    // local store; a failed local update turns a server success
                                    // into an Error.
                                    if (RecurringInvoiceDB.get().updateRecord(currentRecord, it)) {
                                        resumeOrPauseRecurringInvoiceLiveData.value = Event(Resource.Success(it))
                                    } else {
                                        resumeOrPauseRecurringInvoiceLiveData.value = Event(Resource.Error(Throwable()))
                                    }
                                },
                                { resumeOrPauseRecurringInvoiceLiveData.value = Event(Resource.Error(it)) }
                        )
        )
    }

    private fun resumeInvoice(invoice: RecurringInvoice) {
        // apply clears endDate on the currentRecord object itself before the request runs, so the
        // in-memory record is changed even if the call later fails.
        subscriptions.add(
                recurringInvoiceRepository.updateData(listOf(invoice.apply { endDate = null }))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe {
                            resumeOrPauseRecurringInvoiceLiveData.value = Event(Resource.Loading())
                        }
                        .subscribe(
                                {
                                    // updateData answers with a list, and only its first element
                                    // is used, matching the single invoice sent.
                                    if (RecurringInvoiceDB.get().updateRecord(currentRecord, it[0])) {
                                        resumeOrPauseRecurringInvoiceLiveData.value = Event(Resource.Success(it[0]))
                                    } else {
                                        resumeOrPauseRecurringInvoiceLiveData.value = Event(Resource.Error(Throwable()))
                                    }
                                },
                                { resumeOrPauseRecurringInvoiceLiveData.value = Event(Resource.Error(it)) }
                        )
        )
    }

    // =========== Delete invoice =====================================================================================
    fun deleteInvoice() {
        currentRecord?.let {
            subscriptions.add(
                    recurringInvoiceRepository.delete(listOf(it))
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .doOnSubscribe {
                                deleteRecurringInvoiceLiveData.value = Event(Resource.Loading())
                            }
                            .subscribe(
                                    {
                                        // The local copy is removed only after the server delete
                                        // succeeds; a false result is reported as Error.
                                        if (RecurringInvoiceDB.get().deleteRecord(currentRecord)) {
                                            // Success carries no invoice here, so observers must
                                            // not read data from it.
                                            deleteRecurringInvoiceLiveData.value = Event(Resource.Success())
                                        } else {
                                            deleteRecurringInvoiceLiveData.value = Event(Resource.Error(Throwable()))
                                        }
                                    },
                                    { deleteRecurringInvoiceLiveData.value = Event(Resource.Error(it)) }
                            )
            )
        }
    }

    // ===== Load invoice =============================================================================================
    fun loadRecurringInvoice(guid: String) {
        subscriptions.add(
                recurringInvoiceRepository.load(guid)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe {
                            loadRecurringInvoiceLiveData.value = Event(Resource.Loading())
                        }
                        .subscribe(
                                {
                                    // A freshly loaded invoice is stored locally before being
                                    // shown, and Success is sent only when addRecord returns true.
                                    if (RecurringInvoiceDB.get().addRecord(it)) {
                                        loadRecurringInvoiceLiveData.value = Event(Resource.Success(it))
                                    } else {
                                        loadRecurringInvoiceLiveData.value = Event(Resource.Error(Throwable()))
                                    }
                                },
                                { loadRecurringInvoiceLiveData.value = Event(Resource.Error(it)) }
                        )
        )
    }

    // ===== Refresh Invoice ==========================================================================================
    fun refreshInvoice() {
        // Reads only the local store, with no network call, and publishes nothing when no record
        // matches the guid.
        RecurringInvoiceDB.get().getRecordForGuid(currentRecord?.guid)?.let {
            resumeOrPauseRecurringInvoiceLiveData.value = Event(Resource.Success(it))
        }
    }

    fun clearLiveData() {
        // loadRecurringInvoiceLiveData is left untouched, so its last Event stays in place.
        resumeOrPauseRecurringInvoiceLiveData.value = null
        deleteRecurringInvoiceLiveData.value = null
    }

}
