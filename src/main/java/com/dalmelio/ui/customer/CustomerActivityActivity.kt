/*
 * Lists one customer's invoices or estimates from the local invoice summary database, filtered by
 * whichever of four selector tabs is active. A tab click saves its id in the view model, restyles
 * the tabs and stores a type and status pair. It then calls refreshSearch so that searchQuery
 * builds a new cursor for that customer. buildRefreshObservable turns passive refreshes of the
 * invoice repository, plus the estimate repository when the user may create estimates, into one
 * spinner state and one error alert. It returns a stream that requeries the list only after a
 * successful update, while pull-to-refresh forces the same repositories through onRefresh.
 */
package com.dalmelio.ui.customer

import android.content.Intent
import android.database.Cursor
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick
import com.dalmelio.api.exceptions.APIException
import com.dalmelio.api.exceptions.ConnectionException
import com.dalmelio.api.exceptions.NoResultsException
import com.dalmelio.api.model.InvoiceSummary
import com.dalmelio.data.AbstractDB
import com.dalmelio.data.CustomerDB
import com.dalmelio.data.InvoiceSummaryDB
import com.dalmelio.data.common.LazyList
import com.dalmelio.data.model.Customer
import com.dalmelio.data.repository.RefreshFailure
import com.dalmelio.data.repository.RefreshStart
import com.dalmelio.data.repository.RefreshStatus
import com.dalmelio.data.repository.RefreshSuccess
import com.dalmelio.di.Injector
import com.dalmelio.nativeapp.R
import com.dalmelio.ui.base.AbstractDataAdapter
import com.dalmelio.ui.base.AbstractListDataActivity
import com.dalmelio.ui.invoice.EstimateListActivity
import com.dalmelio.ui.invoice.InvoiceActivity
import com.dalmelio.ui.invoice.InvoiceListActivity
import com.dalmelio.ui.invoice.InvoiceListAdapter
import com.dalmelio.ui.invoice.SalesOrderListActivity
import com.dalmelio.ui.invoice.SalesReceiptListActivity
import com.dalmelio.util.Const
import com.dalmelio.util.ViewUtil
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.functions.BiFunction
import timber.log.Timber

class CustomerActivityActivity : AbstractListDataActivity<InvoiceSummary>(0, true) {

    private val invoiceSummaryRepository = Injector.get().invoiceSummaryRepository()

    private val estimateSummaryRepository = Injector.get().estimateSummaryRepository()

    @Retention(AnnotationRetention.SOURCE)
    @SuppressWarnings("unused")
    annotation class ActivityListMode

    @BindView(R.id.open_estimates)
    lateinit var openEstimatesSelector: View

    @BindView(R.id.approved_estimates)
    lateinit var approvedEstimatesSelector: View

    /**
     * Stays null when the "CustomerGUID" extra or the customer database is missing; searchQuery
     * then returns no cursor.
     */
    private var customer: Customer? = null

    /**
     * The default type and status match the unpaid invoices tab.
     */
    private var type: Const.InvoiceType = Const.InvoiceType.Invoice

    private var status: Const.InvoiceStatus = Const.InvoiceStatus.Submitted

    private lateinit var viewModel: CustomerActivityViewModel

    override fun getShouldAutoRefresh(): Single<Boolean> = Single.just(true)

    override val database: AbstractDB<InvoiceSummary> get() = InvoiceSummaryDB.get()

    override fun setContentView() {
        setContentView(R.layout.activity_customer_invoice_list)
        ButterKnife.bind(this)
    }

    override fun onCreateSafely(savedInstanceState: Bundle?) {
        super.onCreateSafely(savedInstanceState)
        ViewUtil.setViewText(R.id.item_instructions, R.string.instructions_customer_activity_list, this)

        viewModel = ViewModelProvider(this, getViewModelFactory()).get(CustomerActivityViewModel::class.java)

        val customerGuid = intent?.getStringExtra("CustomerGUID")
        val customerDB = CustomerDB.get()
        if (customerDB != null && customerGuid != null) {
            customer = customerDB.getRecordForGuid(customerGuid)
        }

        // A null customer makes the safe call yield null, so isNullOrEmpty is true and the
        // customer title is shown; only a record with a parent guid gets the job title.
        if (customer?.mParentGuid.isNullOrEmpty()) {
            ViewUtil.setTitleText(R.string.customer_activity, this)
        } else {
            ViewUtil.setTitleText(R.string.job_activity, this)
        }

        val userRules = app.userRules

        // A null rules object counts the same as false, so both estimate tabs are hidden unless
        // the rule is explicitly true.
        if (userRules?.mCanCreateEstimates != true) {
            approvedEstimatesSelector.visibility = View.GONE
        }

        if (userRules?.mCanCreateEstimates != true) {
            openEstimatesSelector.visibility = View.GONE
        }

        // Reapplies the saved tab after the activity is recreated; an id matching none of the four
        // leaves no tab highlighted and keeps the field defaults.
        when (viewModel.currentActiveSelection) {

            R.id.approved_estimates -> onApprovedEstimatesClick()
            R.id.open_estimates -> onOpenEstimatesClick()
            R.id.paid_invoices -> onPaidInvoicesClick()
            R.id.unpaid_invoices -> onUnpaidInvoicesClick()

        }
    }

    override fun buildRefreshObservable(searchQueryObservable: Observable<String>?): Observable<String> {
        //Subscribe to both Invoice and Estimate repos
        val repos = mutableListOf<Observable<out RefreshStatus>>()
        // getShouldAutoRefresh always yields true here, so each repository is asked for a passive
        // refresh with true.
        repos.add(getShouldAutoRefresh().flatMapObservable { invoiceSummaryRepository.passiveRefresh(it) })

        if (app.userRules?.mCanCreateEstimates == true) {
            //only include the estimate repository if user can create estimates
            repos.add(getShouldAutoRefresh().flatMapObservable { estimateSummaryRepository.passiveRefresh(it) })
        }

        // Without a search stream, a one-item stream is used so withLatestFrom below always has a
        // latest value, and every successful refresh still emits a query.
        val searchQueryObservable: Observable<String> = searchQueryObservable ?: Observable.just("")

        // requery list only on updates
        val updateObservable = Observable.merge(repos)
            .filter { it is RefreshSuccess }
            .withLatestFrom(searchQueryObservable, BiFunction { status, query ->
                Timber.d("list requery triggered by update of entities")
                // Only RefreshSuccess events get here, so starts and failures never requery; each
                // success re-emits the latest search text.
                query
            })

        // invoke refresh callback only when both were successful or failed
        refreshLayout?.isRefreshing = true
        // combineLatest waits until every repository has emitted once, then folds their latest
        // statuses into one. For example, invoices RefreshSuccess with estimates RefreshFailure
        // gives that failure, which turns the spinner off and shows an alert.
        this.registerDisposable(Observable
            .combineLatest<RefreshStatus, RefreshStatus>(repos) { statuses ->
                //update the refresh indicator
                when {
                    // Any repository still starting keeps the combined state at RefreshStart, so
                    // the spinner stays up until all have finished.
                    statuses.any { it is RefreshStart } -> {
                        //if any of the updates are still in progress, update the status with RefreshStart
                        RefreshStart

                    }
                    else -> {
                      //return the first failure, or return success
                        (statuses.find { it is RefreshFailure } as RefreshStatus?) ?: RefreshSuccess
                    }
                }
            }
            .subscribe { refreshStatus : RefreshStatus? ->
                Timber.d("Received refresh status: $refreshStatus")
                refreshLayout?.isRefreshing = refreshStatus is RefreshStart
                if (refreshStatus is RefreshFailure) {
                    val cause = refreshStatus.cause
                    // An APIException with a null message shows nothing, and a NoResultsException
                    // matches no branch, so an empty result is silent; every other cause gets the
                    // generic error.
                    when (cause) {
                        //if its an API exception
                        is APIException -> {
                            cause.message?.let {
                                dialogUtil.alert(this, it)
                            }
                        }
                        is ConnectionException -> {
                            //error was network related, explain to the user
                            dialogUtil.alert(this, R.string.error_no_connectivity)
                        }
                        !is NoResultsException -> {
                                //A NoResultsException is considered not an error, so if it's not this - assume it's an error from the repo engine
                                dialogUtil.alert(this, R.string.error_unknown_api_error)
                        }
                    }
                }
            })

        // hook up manual refresh callback
        refreshLayout?.setOnRefreshListener(this)
        // Only the requery stream is returned; the status subscription above runs on its own
        // through registerDisposable.
        return updateObservable
    }

    override fun onRefresh() {
        // prevent parallel refreshes
        if (refreshingManually == null || refreshingManually!!.isDisposed) {
            val repos = mutableListOf<Completable>()
            repos.add(invoiceSummaryRepository.forceRefresh())
            if(app.userRules?.mCanCreateEstimates == true) {
                repos.add(estimateSummaryRepository.forceRefresh())
            }
            // The merged Completable ends when every refresh completes or the first one fails.
            // doFinally clears the spinner either way, and the empty error handler keeps a failure
            // from reaching RxJava's global error handler.
            refreshingManually = Completable
                .merge(repos)
                .doFinally { refreshLayout?.isRefreshing = false }
                .subscribe({
                },{
                })
        }
    }

    override fun onClickRow(adapter: AbstractDataAdapter<InvoiceSummary>, position: Int, bCanModifyItems: Boolean) {
        val summary = adapter.getItem(position)

        val intent = Intent(this, InvoiceActivity::class.java)
        intent.putExtra("InvoiceGUID", summary.guid)
        // The numeric type id goes with the guid so InvoiceActivity can open the right kind of
        // document.
        intent.putExtra("InvoiceTypeId", Const.getInvoiceTypeId(summary.invoiceType))

        fireGenericIntent(intent)
    }

    override fun onGenericResult(ok: Boolean, data: Intent?) {
        super.onGenericResult(ok, data)
        if (ok) {
            data?.let {
                // A missing extra reads as 0, which never equals INVOICE_COPIED, so no list screen
                // is opened.
                val actionTaken = data.getIntExtra("InvoiceResult", 0)

                // INVOICE_COPIED means the invoice was copied
                if (actionTaken == Const.INVOICE_COPIED) {
                    val invoiceGUID = data.getStringExtra("InvoiceGUID")
                    val type = Const.getInvoiceType(data.getIntExtra("InvoiceTypeId", 0))
                    val klass: Class<*>? = when (type) {
                        Const.InvoiceType.Invoice -> InvoiceListActivity::class.java
                        Const.InvoiceType.Estimate -> EstimateListActivity::class.java
                        Const.InvoiceType.SalesOrder -> SalesOrderListActivity::class.java
                        Const.InvoiceType.SalesReceipt -> SalesReceiptListActivity::class.java
                        else -> null
                    }
                    // Opens the list screen for the copied document's type. Types outside the
                    // four listed open nothing.
                    klass?.let { ensureLoggedInAndStartActivity(it, invoiceGUID) }
                }
            }
        }
    }

    override fun onCreateAdapter(): AbstractDataAdapter<InvoiceSummary> {
        // The adapter starts from the cursor for the current customer, type and status;
        // searchQuery ignores the null text.
        val cursor = searchQuery(null)
        val lazyList = LazyList(cursor, database)
        // The !! throws if the app has no company loaded when the adapter is created.
        return InvoiceListAdapter(lazyList, app.company!!.mSendInvoiceFromServer)
    }

    /**
     * The query text is never used. Rows are filtered only by customer, type and status, and a
     * null customer gives a null cursor.
     */
    override fun searchQuery(query: String?): Cursor? {
        customer?.let {
            return InvoiceSummaryDB.get().findAllForCustomerTypeAndStatus(it, type, status)
        }
        return null
    }

    //Override parent class to remove add button
    override fun onAddNew() {

    }

    /**
     * Each tab handler follows the same order: record and restyle the tab, then set the filter and
     * requery.
     */
    @OnClick(R.id.unpaid_invoices)
    fun onUnpaidInvoicesClick() {
        setActiveSelection(R.id.unpaid_invoices)
        filterByTypeAndStatus(Const.InvoiceType.Invoice, Const.InvoiceStatus.Submitted)

    }
    @OnClick(R.id.paid_invoices)
    fun onPaidInvoicesClick() {
        setActiveSelection(R.id.paid_invoices)
        filterByTypeAndStatus(Const.InvoiceType.Invoice, Const.InvoiceStatus.Paid)

    }

    @OnClick(R.id.approved_estimates)
    fun onApprovedEstimatesClick() {
        setActiveSelection(R.id.approved_estimates)
        filterByTypeAndStatus(Const.InvoiceType.Estimate, Const.InvoiceStatus.Approved)

    }

    @OnClick(R.id.open_estimates)
    fun onOpenEstimatesClick() {
        setActiveSelection(R.id.open_estimates)
        filterByTypeAndStatus(Const.InvoiceType.Estimate, Const.InvoiceStatus.Submitted)

    }

    /**
     * Every id in selections must resolve to a TextView in the layout. Tabs hidden with GONE are
     * still found and restyled.
     */
    private fun setActiveSelection(id: Int) {
        viewModel.currentActiveSelection = id
        var activeSelector = findViewById<TextView>(id)
        activeSelector.setBackgroundResource(R.color.iasap_blue)
        activeSelector.setTextColor(ContextCompat.getColor(this, R.color.white))

        // Every tab other than the active one is reset to the inactive colours. With four ids this
        // restyles three views each time.
        for(i: Int in selections){
            if(i != id){
                var inactiveSelector = findViewById<TextView>(i)
                inactiveSelector.setBackgroundResource(R.color.white)
                inactiveSelector.setTextColor(ContextCompat.getColor(this, R.color.iasap_blue))

            }
        }
    }

    /**
     * Both fields must be set before refreshSearch, because searchQuery reads them to build the
     * new cursor.
     */
    private fun filterByTypeAndStatus(type: Const.InvoiceType, status: Const.InvoiceStatus) {
        this.type = type
        this.status = status
        refreshSearch()
    }

    companion object {
        /**
         * The four tab ids that setActiveSelection walks; their order does not matter.
         */
        private val selections = intArrayOf(
            R.id.unpaid_invoices,
            R.id.paid_invoices,
            R.id.approved_estimates,
            R.id.open_estimates
        )
    }
}
