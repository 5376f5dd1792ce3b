/*
 * Keeps a local database of entities in step with a remote API and reports refresh progress as Rx
 * streams. One shared full refresh, built from the subclass's load(page), runs on the job
 * executor. It records its completion time in pref and pushes start, success or failure to the
 * global subject and to each per-entity subject. Per-entity refreshes fetch one guid, then expand
 * and store the first result, and callers asking for the same guid share one in-flight request.
 * passiveRefresh starts the full refresh only when the last sync is older than
 * MAX_UPDATE_DELAY_MINUTES and no refresh is running.
 */
package com.dalmelio.data.repository

import com.f2prateek.rx.preferences2.Preference
import com.dalmelio.api.AbstractAPI
import com.dalmelio.api.RemoteApiService
import com.dalmelio.api.exceptions.NoResultsException
import com.dalmelio.data.AbstractDB
import com.dalmelio.data.executor.DatabaseExecutor
import com.dalmelio.data.executor.ThreadExecutor
import com.dalmelio.data.model.AbstractData
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import java.util.Calendar
import java.util.HashMap
import timber.log.Timber

/**
 * Staleness window: with pref holding a sync time of 10:00, a refresh is due only after 10:05.
 */
const val MAX_UPDATE_DELAY_MINUTES = 5

abstract class AbstractRepository<T : AbstractData>(
        val remoteApiService: RemoteApiService,
        open val pref: Preference<Long>,
        val jobExecutor: ThreadExecutor,
        val databaseExecutor: DatabaseExecutor) : Repository<T> {

    /**
     * Full sync starting at the given page; the emitted Int is logged as the number of synced
     * entities.
     */
    abstract fun load(page: Int = 1): Single<Int>

    abstract fun getDB(): AbstractDB<T>
    abstract fun getAPI(): AbstractAPI<T>

    /**
     * A BehaviorSubject replays its latest value, so a late subscriber to passiveRefresh
     * immediately sees the last start, success or failure.
     */
    private val publisher = BehaviorSubject.create<RefreshStatus>()
    /**
     * One subject per guid, created on demand by passiveRefresh(entityGuid) and removed when its
     * observers go away; the full refresh broadcasts to all of them.
     */
    private val passiveObservableCache: HashMap<String, PublishSubject<RefreshStatus>> = hashMapOf()
    /**
     * In-flight Single per guid, so concurrent forceRefresh calls for one guid reuse a single
     * request; doFinally removes the entry.
     */
    private val activeObservableCache: HashMap<String, Single<T>> = hashMapOf()

    /**
     * True while the shared full refresh runs; passiveRefresh and refreshNeeded both read it.
     */
    private var isRefreshingGlobal: Boolean = false
    private var globalRefreshDisposable: Disposable? = null

    // Shared full refresh; reports its status to the global publisher and to every per-entity subject
    private val globalForceRefreshObservable = load()
            .subscribeOn(Schedulers.from(jobExecutor))
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe {
                isRefreshingGlobal = true
                publisher.onNext(RefreshStart)
                passiveObservableCache.values.forEach { it.onNext(RefreshStart) }
            }
            .doOnSuccess {
                Timber.d("Synced $it entities")
                val now = Calendar.getInstance()
                // Only success moves the staleness window; a failure leaves pref unchanged, so the
                // next passiveRefresh tries again.
                pref.set(now.timeInMillis)
                publisher.onNext(RefreshSuccess)
                passiveObservableCache.values.forEach { it.onNext(RefreshSuccess) }
                isRefreshingGlobal = false
            }
            .doOnError { error ->
                Timber.d(error)
                publisher.onNext(RefreshFailure(error))
                passiveObservableCache.values.forEach { it.onNext(RefreshFailure(error)) }
                isRefreshingGlobal = false
            }
            .doOnDispose { isRefreshingGlobal = false }
            .toObservable()
            .share()

    override fun passiveRefresh(startAutoRefresh: Boolean): Observable<RefreshStatus> {
        val lastUpdate = Calendar.getInstance()
        lastUpdate.timeInMillis = pref.get()
        lastUpdate.add(Calendar.MINUTE, MAX_UPDATE_DELAY_MINUTES)
        val now = Calendar.getInstance()
        // Needs all of: caller asked, window elapsed, no running refresh and no live earlier
        // subscription; the empty handlers drop errors, which are already published as
        // RefreshFailure.
        if (startAutoRefresh && lastUpdate.before(now) && !isRefreshingGlobal && (globalRefreshDisposable == null || globalRefreshDisposable!!.isDisposed)) {
            Timber.d("latest update was ${(now.timeInMillis - lastUpdate.timeInMillis) / 1000} seconds ago; starting update")
            // The disposable is kept so later calls can tell a refresh is still live.
            globalRefreshDisposable = globalForceRefreshObservable.subscribe({}, {})
        }
        return publisher
    }

    override fun refreshNeeded(): Boolean {
        val lastUpdate = Calendar.getInstance()
        lastUpdate.timeInMillis = pref.get()
        lastUpdate.add(Calendar.MINUTE, MAX_UPDATE_DELAY_MINUTES)
        val now = Calendar.getInstance()
        // True when data is stale or a full refresh is in progress; e.g. last sync 3 minutes ago
        // with nothing running gives false.
        if (lastUpdate.before(now) || isRefreshingGlobal || (globalRefreshDisposable != null && !globalRefreshDisposable!!.isDisposed)) {
            return true
        }
        return false
    }

    override fun passiveRefresh(entityGuid: String): Observable<RefreshStatus> {
        val subject: PublishSubject<RefreshStatus>
        if (!passiveObservableCache.containsKey(entityGuid)) {
            subject = PublishSubject.create()
            passiveObservableCache[entityGuid] = subject
        } else {
            subject = passiveObservableCache[entityGuid]!!
        }

        // Statuses arrive on the main thread; once an observer disposes and none remain, the
        // subject is dropped and the next call creates a new one.
        return subject
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally { if (!subject.hasObservers()) passiveObservableCache.remove(entityGuid) }
    }

    override fun forceRefresh(): Completable {
        // Same shared upstream as passiveRefresh, so forcing during an auto refresh joins it
        // instead of loading twice; only completion or error is exposed.
        return globalForceRefreshObservable
                .ignoreElements()
    }

    override fun forceRefresh(entityGuid: String): Single<T> {
        var observable = activeObservableCache[entityGuid]
        if (observable != null) {
            return observable
        }

        // Status callbacks run on the main thread, the NoResultsException cleanup switches to the
        // job executor for database work, and results return to the main thread.
        observable = load(entityGuid)
                .subscribeOn(Schedulers.from(jobExecutor))
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSuccess {
                    Timber.d("Synced $it")
                    passiveObservableCache[entityGuid]?.onNext(RefreshSuccess)
                }
                .doOnError {
                    Timber.d(it)
                    passiveObservableCache[entityGuid]?.onNext(RefreshFailure(it))
                }
                .observeOn(Schedulers.from(jobExecutor))
                .doOnError {
                    // An empty API result for this guid deletes its local record.
                    if (it is NoResultsException) {
                        val record = getDB().getRecordForGuid(entityGuid)
                        getDB().deleteRecord(record)
                    }
                }
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally {
                    activeObservableCache.remove(entityGuid)
                }
                .toObservable()
                .share()
                .firstOrError()

        // With share plus firstOrError, every caller during the request reuses one subscription.
        activeObservableCache[entityGuid] = observable

        return observable
    }

    /**
     * Expands the first fetched item and replaces the stored record before emitting it; any items
     * after index 0 are ignored.
     */
    open fun load(entityGuid: String): Single<T> {
        return fetchData(entityGuid)
                .subscribeOn(Schedulers.from(jobExecutor))
                .observeOn(Schedulers.from(jobExecutor))
                .map { it[0].expand(); it }
                .map { saveDataToDatabase(it, entityGuid); it }
                .flatMap { Single.just(it[0]) }
    }

    private fun fetchData(entityGuid: String): Single<List<T>> {
        return Single.create { emitter ->
            val api = getAPI()
            try {
                // Null from getData signals an API error taken from getErrorAsThrowable; an empty
                // list becomes NoResultsException, which forceRefresh uses to delete the local
                // record.
                val data = api.getData(arrayOf(entityGuid))
                if (data != null) {
                    if (data.size == 0) {
                        throw NoResultsException()
                    } else {
                        emitter.onSuccess(data)
                    }
                } else {
                    throw api.getErrorAsThrowable()
                }
            } catch (e: RuntimeException) {
                emitter.onError(e)
            }
        }
    }

    private fun saveDataToDatabase(data: List<T>, entityGuid: String) {
        // Removes the current record for the guid before adding the fresh one, so the entry is
        // replaced rather than added alongside.
        val currentRecord = getDB().getRecordForGuid(entityGuid)
        getDB().deleteRecordsWithoutTx(listOf(currentRecord))
        getDB().addRecord(data[0])
    }
}
