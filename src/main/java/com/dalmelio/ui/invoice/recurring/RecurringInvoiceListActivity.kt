/*
 * Shows a searchable list of recurring invoices read through a local database cursor, while a view
 * model fetches more pages from the server. On create, the activity wires up the view model and
 * observes its load results. When first launched with an "InvoiceGUID" extra, it goes straight to
 * that invoice. It also adds a scroll listener that asks for the next page once the list end is
 * visible. Each successful load, filter tap or successful returned result re-runs the cursor
 * search with the current state filter. Opening any invoice clears the app's current invoice input
 * before RecurringInvoiceActivity starts.
 */
package com.dalmelio.ui.invoice.recurring

import android.content.Intent
import android.database.Cursor
import android.os.Bundle
import android.view.View
import android.widget.AbsListView
import android.widget.Button
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import butterknife.BindView
import butterknife.BindViews
import butterknife.OnClick
import com.dalmelio.base.extension.observe
import com.dalmelio.base.presentation.ui.Resource
import com.dalmelio.base.presentation.viewmodel.Event
import com.dalmelio.data.AbstractDB
import com.dalmelio.data.RecurringInvoiceDB
import com.dalmelio.data.common.LazyList
import com.dalmelio.data.model.RecurringInvoice
import com.dalmelio.data.repository.Repository
import com.dalmelio.di.Injector
import com.dalmelio.nativeapp.R
import com.dalmelio.ui.base.AbstractDataAdapter
import com.dalmelio.ui.base.AbstractListDataActivity
import io.reactivex.Single
import javax.inject.Inject

internal class RecurringInvoiceListActivity : AbstractListDataActivity<RecurringInvoice>(R.string.recurring_search,
                                                                                         true) {

    @BindView(R.id.ri_list_empty_view)
    lateinit var emptyView: ConstraintLayout
    @BindViews(R.id.tvRunning, R.id.tvPaused, R.id.tvAll)
    lateinit var filterButtons: Array<TextView>

    private val repository: Repository<RecurringInvoice>
    /**
     * Filter passed to every search; the Running and Paused buttons set it, and "All" sets it back
     * to null.
     */
    var state: RecurringInvoiceDB.State? = null

    @Inject
    lateinit var viewModel: RecurringInvoiceListViewModel

    /**
     * Time of the last page request, set when the activity is built, so a scroll-triggered load
     * within 1500 ms of construction is also skipped.
     */
    private var debounceTime = System.currentTimeMillis()

    init {
        repository = Injector.get().recurringInvoiceRepository()
    }

    override fun onCreateSafely(savedInstanceState: Bundle?) {
        Injector.get().inject(this)
        super.onCreateSafely(savedInstanceState)

        // The provider-scoped instance replaces the injected one, so the LiveData being observed
        // and the object asked to load pages are the same view model.
        val model = ViewModelProvider(this, viewModelFactory)[RecurringInvoiceListViewModel::class.java]
        observe(model.loadInvoicesLiveData, ::observeLoadRecurringInvoices)
        viewModel = model

        // Only on first creation, so recreating the activity with saved state does not open the
        // same invoice again.
        if (savedInstanceState == null) {
            intent?.getStringExtra("InvoiceGUID")?.let { guid ->
                navigateToRecurringInvoice(guid)
            }
        }

        itemList?.setOnScrollListener(object : AbsListView.OnScrollListener {
            override fun onScrollStateChanged(view: AbsListView, scrollState: Int) {

            }

            override fun onScroll(view: AbsListView, firstVisibleItem: Int, visibleItemCount: Int, totalItemCount: Int) {
                // True when the last item is on screen, e.g. total 20, visible 8, first 12 gives
                // 12 <= 12; the total > 0 check keeps an empty list from triggering loads.
                if (totalItemCount > 0 && totalItemCount - visibleItemCount <= firstVisibleItem) {
                    // load the next page at most once every 1.5 seconds
                    if (System.currentTimeMillis() - debounceTime <= 1500) {
                        return
                    }
                    debounceTime = System.currentTimeMillis()
                    // The adapter's current row count is the offset of the next page, and the flag
                    // tells whether the refresh spinner is showing.
                    viewModel.loadRecurringInvoices(adapter?.count, refreshLayout?.isRefreshing == true)
                }
            }
        })
    }

    override fun setContentView() {
        setContentView(R.layout.activity_recurring_invoice_list)
    }

    override val database: AbstractDB<RecurringInvoice>
        get() = RecurringInvoiceDB.get()

    override fun getShouldAutoRefresh(): Single<Boolean> {
        return Single.just(true)
    }

    private fun observeLoadRecurringInvoices(event: Event<Resource<Int>>?) {
        // peekContent reads without consuming the event, so the same state is applied again
        // whenever the LiveData redelivers it.
        when (val resource = event?.peekContent()) {
            is Resource.Loading -> {
                refreshLayout?.isRefreshing = true
            }
            is Resource.Success -> {
                refreshLayout?.isRefreshing = false
                refreshSearch()
            }
            is Resource.Error -> {
                refreshLayout?.isRefreshing = false

                // An Error without a throwable only stops the spinner; with one, the error is
                // handled and the view model's LiveData is cleared.
                resource.throwable?.let {
                    handleErrors(it, { viewModel.clearLiveData() }, getString(R.string.error_unknown_api_error))
                }
            }
            else -> {}
        }
    }

    private fun navigateToRecurringInvoice(guid: String) {
        val intent = Intent(this, RecurringInvoiceActivity::class.java)
        app.setCurrentInvoiceInput(null)
        intent.putExtra("InvoiceGUID", guid)
        fireGenericIntent(intent)
    }

    override fun onClickRow(adapter: AbstractDataAdapter<RecurringInvoice>, position: Int, bCanModifyItems: Boolean) {
        val invoice = adapter.getItem(position)

        val intent = Intent(this@RecurringInvoiceListActivity, RecurringInvoiceActivity::class.java)
        app.setCurrentInvoiceInput(null)
        intent.putExtra("InvoiceGUID", invoice.guid)

        fireGenericIntent(intent)
    }

    override fun onCreateAdapter(): AbstractDataAdapter<RecurringInvoice> {
        // The first cursor uses no text query but does apply the current state filter.
        return RecurringInvoiceListAdapter(LazyList(searchQuery(null), database))
    }

    override fun onAddNew() {
        fireGenericIntent(AddRecurringInvoiceActivity::class.java)
    }

    override fun searchQuery(query: String?): Cursor? {
        return RecurringInvoiceDB.get()?.search(query, state)
    }

    override fun onRefresh() {
        super.onRefresh()

        viewModel.onRefresh()
    }

    override fun onDataLoaded() {
        // A null adapter counts as not empty, so the empty view is hidden.
        emptyView.visibility = if (adapter?.isEmpty == true) View.VISIBLE else View.GONE
    }

    override fun getRepository(): Repository<RecurringInvoice> {
        return repository
    }

    @OnClick(R.id.tvRunning)
    fun onRunningClicked(button: TextView) {
        setActiveSelection(button)
        // State must be set before refreshSearch, because searchQuery reads it for the new cursor.
        state = RecurringInvoiceDB.State.RUNNING
        refreshSearch()
    }

    @OnClick(R.id.tvPaused)
    fun onPausedClicked(button: TextView) {
        setActiveSelection(button)
        state = RecurringInvoiceDB.State.PAUSED
        refreshSearch()
    }

    @OnClick(R.id.tvAll)
    fun onAllClicked(button: TextView) {
        setActiveSelection(button)
        state = null
        refreshSearch()
    }

    @OnClick(R.id.button_add_new_invoice)
    fun onNewRecurringClicked(button: Button) {
        onAddNew()
    }

    override fun onGenericResult(wasSuccess: Boolean, data: Intent?) {
        super.onGenericResult(wasSuccess, data)
        // A failed or cancelled result leaves the list as it is; on success the list is reloaded,
        // and if the result names a new invoice id, that invoice opens.
        if (wasSuccess) {
            refreshSearch()

            data?.getStringExtra("RecurringInvoiceId")?.let { guid ->
                navigateToRecurringInvoice(guid)
            }
        }
    }

    /**
     * The chosen filter gets a blue background with white text, and every other button in
     * filterButtons gets white with blue text, so exactly one looks active.
     */
    private fun setActiveSelection(selected: TextView) {
        selected.setBackgroundResource(R.color.iasap_blue)
        selected.setTextColor(ContextCompat.getColor(this@RecurringInvoiceListActivity, R.color.white))

        // reset unselected buttons to white background with blue text
        filterButtons
                .filter { it != selected }
                .forEach { button ->
                    button.setBackgroundResource(R.color.white)
                    button.setTextColor(
                        ContextCompat.getColor(this@RecurringInvoiceListActivity, R.color.iasap_blue))
                }
    }
}
