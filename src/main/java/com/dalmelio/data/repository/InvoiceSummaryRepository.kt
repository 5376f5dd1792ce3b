/*
 * Keeps the local database's invoice summaries of one invoice type in step with the remote list,
 * and reports refresh progress. A refresh runs load, which fetches the list on the job executor,
 * expands each summary, writes them to the database and yields the count written. The shared
 * observable wrapping load sets the in-flight flag, stores the completion time in the preference
 * and pushes start, success or failure to a status subject. passiveRefresh starts that refresh
 * only when the stored time plus MAX_UPDATE_DELAY_MINUTES has passed and none is running, while
 * forceRefresh always subscribes to it.
 */
package com.dalmelio.data.repository

import com.f2prateek.rx.preferences2.Preference
import com.dalmelio.api.GetInvoiceList
import com.dalmelio.api.exceptions.NoResultsException
import com.dalmelio.api.model.InvoiceSummary
import com.dalmelio.data.InvoiceSummaryDB
import com.dalmelio.data.executor.DatabaseExecutor
import com.dalmelio.data.executor.ThreadExecutor
import com.dalmelio.util.Const

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject

import java.util.Calendar

import timber.log.Timber

/**
 * One instance serves a single invoice type, so every fetch and delete is limited to that type;
 * pref holds the epoch millis of the last successful sync.
 */
class InvoiceSummaryRepository(

    private val invoiceType: Const.InvoiceType,
    private val pref: Preference<Long>,
    private val jobExecutor: ThreadExecutor,
    private val databaseExecutor: DatabaseExecutor,
) : ListRepository<InvoiceSummary> {

    override fun createNewData(data: InvoiceSummary): Single<List<InvoiceSummary>> {
        TODO("Not yet implemented")
    }

    override fun updateData(data: List<InvoiceSummary>): Single<List<InvoiceSummary>> {
        TODO("Not yet implemented")
    }

    override fun delete(data: List<InvoiceSummary>): Single<List<InvoiceSummary>> {
        TODO("Not yet implemented")
    }

    /**
     * A BehaviorSubject replays the latest status, so a subscriber that arrives mid-refresh still
     * sees RefreshStart or the last outcome; the code here only calls onNext, so failures arrive
     * as RefreshFailure values rather than as stream errors.
     */
    private val passiveUpdatePublisher =
        BehaviorSubject.create<RefreshStatus>()
    /**
     * Together with isRefreshingGlobal, marks a refresh in flight, so passiveRefresh won't start a
     * second one and refreshNeeded keeps returning true until it ends.
     */
    private var globalRefreshDisposable: Disposable? = null
    private var isRefreshingGlobal = false


    override fun forceRefresh(): Completable {
        // Subscribes to the same shared refresh, so a call made during a passive refresh joins
        // that refresh instead of starting another.
        return globalForceRefreshObservable.ignoreElements()
    }

    override fun passiveRefresh(startAutoRefresh: Boolean): Observable<RefreshStatus> {

        // The stored sync time plus the delay is the moment the data goes stale. For example, with
        // a delay of 30 minutes, a sync stored at 10:00 is stale from 10:30 on.
        val minimumUpdateInterval = Calendar.getInstance()
        minimumUpdateInterval.timeInMillis = pref.get()
        minimumUpdateInterval.add(Calendar.MINUTE, MAX_UPDATE_DELAY_MINUTES)
        val now = Calendar.getInstance()

        if (startAutoRefresh && minimumUpdateInterval.before(now)) {
            if (!isRefreshingGlobal && (globalRefreshDisposable == null || globalRefreshDisposable!!.isDisposed)) {
                Timber.d("latest update was ${(now.timeInMillis - minimumUpdateInterval.timeInMillis) / 1000} seconds ago; starting update")
                // The empty handlers drop the result and the error, since outcomes reach callers
                // through passiveUpdatePublisher; the disposable is kept so later calls can tell
                // the refresh is still running.
                globalRefreshDisposable =  globalForceRefreshObservable.subscribe(
                    {},
                    {}
                )
            }
        }

        // Returned whether or not a refresh started, so callers always get the status stream.
        return passiveUpdatePublisher
    }

    override fun refreshNeeded(): Boolean {
        val minimumUpdateInterval = Calendar.getInstance()
        minimumUpdateInterval.timeInMillis = pref.get()
        minimumUpdateInterval.add(Calendar.MINUTE, MAX_UPDATE_DELAY_MINUTES)
        val now = Calendar.getInstance()
        // True when the data is stale or a refresh is still running, so callers can keep a pending
        // state until it finishes.
        return minimumUpdateInterval.before(now) || isRefreshingGlobal || (globalRefreshDisposable != null && !globalRefreshDisposable!!.isDisposed)
    }

    /**
     * share() lets concurrent subscribers use one load, and once it ends the next subscription
     * runs a fresh load; observeOn moves the callbacks below onto the main thread.
     */
    private val globalForceRefreshObservable =
        load()
            .subscribeOn(Schedulers.from(jobExecutor))
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe {
                isRefreshingGlobal = true
                passiveUpdatePublisher.onNext(RefreshStart)
            }
            .doOnSuccess {
                Timber.d("Synced $it entities")
                val now = Calendar.getInstance()
                // Only success moves the stored time forward, so after a failure the data stays
                // stale and the next passiveRefresh tries again.
                pref.set(now.timeInMillis)
                passiveUpdatePublisher.onNext(RefreshSuccess)
                isRefreshingGlobal = false
            }
            .doOnError {
                Timber.d(it)
                passiveUpdatePublisher.onNext(RefreshFailure(it))
                isRefreshingGlobal = false
            }
            .doOnDispose { isRefreshingGlobal = false }
            .toObservable().share()

    private fun load(): Single<Int> {
        return fetchInvoiceSummaries()
            .subscribeOn(Schedulers.from(jobExecutor))
            .map { summaries ->
                for (summary in summaries) {
                    summary.expand()
                }
                summaries
            }.observeOn(Schedulers.from(jobExecutor))
            .flatMap { summaries -> saveInvoiceSummariesToDatabase(summaries) }
    }

    /**
     * Data manipulation methods
     */
    private fun fetchInvoiceSummaries(): Single<List<InvoiceSummary>> {
        return Single.create { emitter ->
            val request = GetInvoiceList(invoiceType, null)

            try {
                val apiResponseModels = request.getAll()
                if (apiResponseModels != null) {
                    emitter.onSuccess(apiResponseModels)
                } else {
                    // A null list means the request failed; its error is thrown inside the try, so
                    // a RuntimeException is handled by the catch below.
                    throw request.errorAsThrowable
                }
            } catch (e: RuntimeException) {
                // The server reports an empty list as NoResultsException. The rows of this type
                // are cleared and an empty list is passed on, so the save step writes nothing and
                // emits 0.
                if (e is NoResultsException) {
                    // Delete all invoices of this type from the DB
                    val db =
                        InvoiceSummaryDB.get()
                    db.deleteItemsForType(invoiceType)
                    emitter.onSuccess(emptyList())
                } else {
                    emitter.onError(e)
                }
            }
        }
    }

    private fun saveInvoiceSummariesToDatabase(invoiceSummaries: List<InvoiceSummary>): Single<Int> {
        return Single.create { emitter ->
            val db =
                InvoiceSummaryDB.get()
            var numRecords = 0

            for (summary in invoiceSummaries) {

                // Each summary is matched to its row by guid and updated from the response;
                // numRecords counts every summary in the response.
                val invoiceRecord = db.getRecordForGuid(summary.guid)
                db.updateRecord(invoiceRecord, summary)
                numRecords++
            }

            // Delete all records that aren't
            // in the response from the db
            //
            // If the list is empty, delete all records of this invoice type; if the
            // user doesn't have invoiceSummaries, then GetInvoiceList will have thrown a NoResultsException
            if (invoiceSummaries.isEmpty()) {
                db.deleteItemsForType(invoiceType)
            } else {
                val responseGuids = invoiceSummaries.map { summary -> summary.guid }
                // Deletes rows of this type whose guid is absent from the response; with response
                // guids a and b, a stored c of this type is removed, and rows of other types are
                // untouched.
                db.deleteItemsNotInGuidsWithType(responseGuids, invoiceType)
            }

            emitter.onSuccess(numRecords)
        }
    }
}
