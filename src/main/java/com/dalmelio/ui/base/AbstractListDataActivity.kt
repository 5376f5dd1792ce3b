/*
 * Shows database rows in a ListView and re-queries them when the search text changes, when a
 * manual refresh is requested, or when a repository reports a successful refresh. onCreateSafely
 * sets the layout and binds the views. onPostCreate then installs the adapter and subscribes one
 * pipeline: each query string is turned into a LazyList on an io thread, and that list is swapped
 * into the adapter on the main thread. When a repository exists, its refresh statuses also drive
 * the pull-to-refresh spinner and the error dialogs. The activity keeps the list currently shown
 * and closes it in onDestroy.
 */
package com.dalmelio.ui.base

import android.database.Cursor
import android.os.Bundle
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.widget.AdapterView
import android.widget.ListView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick
import butterknife.Optional

import com.dalmelio.api.exceptions.APIException
import com.dalmelio.api.exceptions.ApiError
import com.dalmelio.api.exceptions.ConnectionException
import com.dalmelio.api.exceptions.NoResultsException
import com.dalmelio.data.AbstractDB
import com.dalmelio.data.common.LazyList
import com.dalmelio.data.model.AbstractData
import com.dalmelio.data.repository.ListRepository
import com.dalmelio.data.repository.RefreshFailure
import com.dalmelio.data.repository.RefreshStart
import com.dalmelio.data.repository.RefreshStatus
import com.dalmelio.data.repository.RefreshSuccess
import com.dalmelio.nativeapp.R
import com.dalmelio.util.TextUtil
import com.dalmelio.util.ViewUtil
import com.jakewharton.rxbinding2.widget.RxTextView

import io.reactivex.BackpressureOverflowStrategy
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.BiFunction
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject

import timber.log.Timber

/**
 * Displays a list of data and allows the user to search through the list.
 *
 */
abstract class AbstractListDataActivity<T : AbstractData> protected constructor(
    private val mSearchTextStringId: Int, private val mCanModifyItems: Boolean
) : AbstractBaseActivity(), AdapterView.OnItemClickListener, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Filled by ButterKnife.bind in onCreateSafely and set back to null in onDestroy.
     */
    @BindView(R.id.item_list)
    @JvmField
    protected var itemList: ListView? = null

    @BindView(R.id.searchText)
    @JvmField
    protected var search: TextView? = null

    @BindView(R.id.searchProgress)
    @JvmField
    protected var progress: ProgressBar? = null

    @BindView(R.id.add_new)
    @JvmField
    protected var addNew: View? = null

    @BindView(R.id.refreshContainer)
    @JvmField
    protected var refreshLayout: SwipeRefreshLayout? = null

    /**
     * Subscription of the running forced refresh; onRefresh starts a new one only when this is
     * null or already disposed, so repeated swipes don't stack refreshes.
     */
    internal var refreshingManually: Disposable? = null

    /**
     * Seeded with Unit so combineLatest can emit as soon as the search text emits; refreshSearch
     * pushes another Unit to re-run the current query.
     */
    private val manualRefreshObservable: BehaviorSubject<Unit> = BehaviorSubject.createDefault(Unit)

    /**
     * List the adapter currently shows, kept so onDestroy can close it.
     */
    private var currentList: LazyList<T>? = null

    /**
     * The base database to fetch the data from
     *
     * @return Database
     */
    protected abstract val database: AbstractDB<T>

    /**
     * Repository used to refresh the list; null when the list can't be refreshed.
     *
     * @return Repository or null
     */
    open fun getRepository(): ListRepository<T>? {
        // A null repository makes buildRefreshObservable disable the swipe container and return a
        // stream that never emits.
        return null
    }

    /**
     * Its value is passed to passiveRefresh; buildRefreshObservable caches it.
     */
    protected abstract fun getShouldAutoRefresh(): Single<Boolean>

    /**
     * Called when a row of the list was clicked on
     *
     * @param adapter Adapter
     * @param position Item that was clicked on
     */
    protected abstract fun onClickRow(adapter: AbstractDataAdapter<T>, position: Int,
                                      bCanModifyItems: Boolean)

    /**
     * Returns the adapter set on the list
     *
     * @return Adapter
     */
    protected val adapter: AbstractDataAdapter<T>
        get() = getAdapter(itemList)

    /**
     * Helper method to just get the record count
     *
     * @return Count
     */
    protected val count: Int
        get() = itemList!!.count

    /**
     * The observable to trigger whenever the search text changes. Default behavior is to not have
     * a search text.
     *
     * @return Observable
     */
    private val searchObservable: Observable<String>
        get() {
            // With no search field the stream is a single empty query, which searchQuery turns
            // into findAll.
            var observable: Observable<String> = Observable.just("")
            // A string id of 0 means the screen has no search; the hint and text stream are used
            // only for a nonzero id and a bound view.
            if (mSearchTextStringId != 0) {
                search?.let { search ->
                    search.setHint(mSearchTextStringId)
                    // distinctUntilChanged drops an emission whose text equals the previous one,
                    // so the same query is not loaded twice in a row.
                    observable = RxTextView.textChanges(search)
                            .map { it.toString() }
                            .distinctUntilChanged()
                }
            }
            return observable
        }

    /**
     * Alert the derived class that a request to add a new item was made
     */
    protected abstract fun onAddNew()

    override fun onCreateSafely(savedInstanceState: Bundle?) {
        super.onCreateSafely(savedInstanceState)

        // ButterKnife.bind looks the views up in the layout set on the line before, so this order
        // must stay.
        setContentView()
        ButterKnife.bind(this)

        // Hides the add button for read-only lists; onAddNewClicked checks the same flag again.
        if (!mCanModifyItems && addNew != null) {
            addNew!!.visibility = View.GONE
        }
    }

    @OnClick(R.id.add_new)
    @Optional
    fun onAddNewClicked() {
        if (mCanModifyItems) {
            onAddNew()
        }
    }

    @Optional
    override fun onRefresh() {
        // Without a repository a swipe does nothing. doFinally clears the spinner on success,
        // error or disposal, and the empty error handler keeps a failure from reaching RxJava's
        // global error handler.
        getRepository()?.let {
            if (refreshingManually == null || refreshingManually!!.isDisposed) {
                refreshingManually = it.forceRefresh().doFinally { refreshLayout?.isRefreshing = false }.subscribe({ }, { })
            }
        }
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)

        if (itemList != null) {
            // The adapter is set before the pipeline below subscribes, so the first loaded list
            // has an adapter to go into.
            itemList!!.adapter = onCreateAdapter()
        }
        if (itemList != null) {
            itemList!!.onItemClickListener = this
        }

        val searchObservable = searchObservable
        val refreshObservable = buildRefreshObservable(searchObservable)

        // combineLatest re-emits the latest query whenever the text or the manual trigger fires,
        // and the merge adds the query again after each RefreshSuccess. The buffer of one keeps at
        // most one pending query and drops the oldest when it overflows.
        val fullRefreshObservable: Flowable<String> = Observable.combineLatest(searchObservable, manualRefreshObservable, BiFunction<String, Unit, String> { query, unit -> query })
                .doOnNext { Timber.d("\u0441hange of query to \"%s\"", it) }
                .mergeWith(refreshObservable)
                .toFlowable(BackpressureStrategy.BUFFER)
                .onBackpressureBuffer(1, null, BackpressureOverflowStrategy.DROP_OLDEST)

        // Runs on the main thread before the hop to io, so the progress bar can be changed here.
        val searchAndList = fullRefreshObservable.doOnNext {
                    progress?.visibility = View.VISIBLE
                }
                .observeOn(Schedulers.io())
                .map {
                    Timber.d("loading new list on %s thread", if (Thread.currentThread() === Looper.getMainLooper().thread) "main" else "io")
                    // The cursor is queried and wrapped on the io thread, which keeps database
                    // work off the main thread.
                    LazyList<T>(searchQuery(it), database)
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(AndroidSchedulers.mainThread())

        registerDisposable(searchAndList.subscribe { list ->
            progress?.visibility = View.GONE
            // Closes what swapData hands back before the new list is stored in currentList.
            adapter?.swapData(list)?.close()
            currentList = list
            onDataLoaded()
        })
    }

    /**
     * Emits the current search text after each RefreshSuccess, so a repository update re-runs the
     * query on screen. When the repository is null it completes without emitting.
     */
    protected open fun buildRefreshObservable(searchQueryObservable: Observable<String>?): Observable<String> {
            val repository = getRepository()
            var refreshStatusObservable = Observable.empty<RefreshStatus>()
            if (repository != null) {
                // refreshStatusObservable has two subscribers, the one below and the merge in
                // onPostCreate; cache lets them share one evaluation of getShouldAutoRefresh.
                val autoRefresh = getShouldAutoRefresh().cache()
                refreshStatusObservable = autoRefresh.flatMapObservable { repository.passiveRefresh(it) }
                refreshLayout?.isEnabled = true
                registerDisposable(refreshStatusObservable.subscribe { refreshStatus ->
                    Timber.d("Received refresh status: $refreshStatus")
                    // The spinner shows only while the latest status is RefreshStart; any other
                    // status hides it.
                    refreshLayout?.isRefreshing = refreshStatus is RefreshStart
                    if (refreshStatus is RefreshFailure) {
                        // Branches are checked in order. Either API error type shows its own
                        // message if it has one, a lost connection shows a fixed string,
                        // NoResultsException shows nothing, and any other cause shows the generic
                        // error.
                        when (refreshStatus.cause) {
                            is APIException -> refreshStatus.cause.message?.let { dialogUtil.alert(this@AbstractListDataActivity, it) }
                            is ApiError -> refreshStatus.cause.message?.let { dialogUtil.alert(this@AbstractListDataActivity, it) }
                            is ConnectionException -> dialogUtil.alert(this@AbstractListDataActivity, R.string.error_no_connectivity)
                            !is NoResultsException -> dialogUtil.alert(this@AbstractListDataActivity, R.string.error_unknown_api_error)
                        }
                    }
                })
                refreshLayout?.setOnRefreshListener(this)
            } else {
                refreshLayout?.isEnabled = false
            }

            // withLatestFrom pairs each success with the latest search text, or with "" if no
            // search stream was given. A success that arrives before the text stream has emitted
            // is dropped.
            return refreshStatusObservable
                    .filter { it is RefreshSuccess }
                    .withLatestFrom(searchQueryObservable ?: Observable.just(""), BiFunction<RefreshStatus, String, String> { refreshStatus, previousText ->
                        Timber.d("list requery triggered by update of entities")
                        previousText
                    })
    }

    override fun onDestroy() {
        // The ListView is detached from the adapter and listener before the list behind them is
        // closed below.
        if (itemList != null) {
            itemList!!.adapter = null
        }
        if (itemList != null) {
            itemList!!.onItemClickListener = null
        }
        itemList = null
        currentList?.close()
        currentList = null

        super.onDestroy()
    }

    override fun onItemClick(parent: AdapterView<*>, view: View, position: Int, id: Long) {
        // The adapter comes from the clicked view itself; the modify flag is passed on so the
        // subclass can decide whether the row may be edited.
        getAdapter(parent)?.let {
            onClickRow(it, position, mCanModifyItems)
        }
    }

    /**
     * Convenience method for fetching the adapter of a list view
     *
     * @param view List view
     * @return Adapter of the list
     */
    protected fun getAdapter(view: AdapterView<*>?): AbstractDataAdapter<T> {
        return view?.adapter as AbstractDataAdapter<T>
    }

    protected fun refreshSearch() {
        // Re-runs the current search text through combineLatest without any change to the text.
        manualRefreshObservable.onNext(Unit)
    }

    /**
     * Runs a search query to the database.
     *
     * @param query The query to search the database for
     */
    protected open fun searchQuery(query: String?): Cursor? {
        // A null or empty query loads every row; anything else goes to the database search.
        return if (TextUtil.isEmpty(query)) {
            database.findAll()
        } else database.search(query)
    }

    override fun onKeyUp(keyCode: Int, event: KeyEvent): Boolean {
        when (keyCode) {
            // The search key moves focus to the search field and consumes the event; without a
            // search view the key falls through to super.
            KeyEvent.KEYCODE_SEARCH -> if (search != null) {
                if (currentFocus == null || search != currentFocus) search!!.requestFocus()
                return true
            }
        }
        return super.onKeyUp(keyCode, event)
    }

    /**
     * Notifies the activity that the data backing the adapter has been set
     */
    protected open fun onDataLoaded() {
    }

    protected open fun setContentView() {
        // A layout set by an override should contain the ids bound above.
        setContentView(R.layout.activity_list)
    }

    /**
     * Convenience method for setting the instructions text of the list
     *
     * @param resourceResId String resource of the instructions
     */
    protected fun setInstructions(resourceResId: Int) {
        ViewUtil.setViewText(R.id.item_instructions, resourceResId, this@AbstractListDataActivity)
    }

    /**
     * Called to create the adapter used by the list
     *
     * @return Adapter instance
     */
    protected abstract fun onCreateAdapter(): AbstractDataAdapter<T>
}
