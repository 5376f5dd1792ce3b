/*
 * Shows a read-only detail screen for one recurring invoice and lets the user edit, pause or
 * resume it, open its activity, or delete it. The record comes from the local RecurringInvoiceDB
 * by the "InvoiceGUID" extra, or, when it is not stored there, from a load requested through the
 * view model. Three LiveData streams from the view model drive progress dialogs, button locking,
 * redrawing through showInvoice, and finishing after a delete. showInvoice fills the header,
 * addresses, line items, totals and period text, then rebuilds the floating menu. A flag records
 * whether the record changed, and finishActivity receives it when the user goes back.
 */
package com.dalmelio.ui.invoice.recurring

import android.content.Intent
import android.graphics.Rect
import android.graphics.Typeface
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.StyleSpan
import android.view.View
import android.view.ViewTreeObserver
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.ScrollView
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import butterknife.BindView
import butterknife.ButterKnife

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.dalmelio.App
import com.dalmelio.base.extension.observe
import com.dalmelio.base.presentation.ui.Resource
import com.dalmelio.base.presentation.viewmodel.Event
import com.dalmelio.data.RecurringInvoiceDB
import com.dalmelio.data.TaxDB
import com.dalmelio.data.model.RecurringInvoice
import com.dalmelio.nativeapp.R
import com.dalmelio.ui.base.AbstractEditDataActivity
import com.dalmelio.ui.invoice.LineItemListAdapter
import com.dalmelio.ui.widget.FloatingMenu
import com.dalmelio.util.DateUtils
import com.dalmelio.util.ViewUtil

import javax.inject.Inject

/**
 * Screen that renders a RecurringInvoice and routes the floating menu's choices to the view model
 * or to other screens.
 */
class RecurringInvoiceActivity :
    AbstractEditDataActivity<RecurringInvoice>(RecurringInvoiceDB.get(), true, false),
    FloatingMenu.OnItemClickListener {

    /**
     * Item ids given to FloatingMenu.MenuItem in connectMenu and matched in onMenuItemClicked, so
     * each value must stay distinct.
     */
    companion object {
        const val MI_EDIT: Int = 1
        const val MI_RESUME_PAUSE: Int = 2
        const val MI_ACTIVITY: Int = 3
        const val MI_DELETE: Int = 4
    }

    /**
     * The injected value is replaced in onCreateSafely by the provider's instance, and only that
     * instance is observed.
     */
    @Inject
    lateinit var viewModel: RecurringInvoiceViewModel

    @BindView(R.id.header)
    lateinit var headerLayout: LinearLayout

    @BindView(R.id.headerName)
    lateinit var headerName: TextView

    @BindView(R.id.headerStatus)
    lateinit var headerStatus: TextView

    @BindView(R.id.headerBalance)
    lateinit var headerBalance: TextView

    @BindView(R.id.headerRecurringPeriod)
    lateinit var headerPeriod: TextView

    @BindView(R.id.headerNextInvoice)
    lateinit var headerNextInvoice: TextView

    /**
     * Written only through safe calls in showInvoice, so a null view just skips the company name
     * and address.
     */
    @JvmField
    @BindView(R.id.from_name)
    var fromName: TextView? = null

    @JvmField
    @BindView(R.id.from_addr)
    var fromAddress: TextView? = null

    @BindView(R.id.to_bill_name)
    lateinit var toBillName: TextView

    @BindView(R.id.to_bill_addr)
    lateinit var toBillAddress: TextView

    @BindView(R.id.to_ship_name)
    lateinit var toShipName: TextView

    @BindView(R.id.to_ship_addr)
    lateinit var toShipAddress: TextView

    @BindView(R.id.item_list)
    lateinit var itemList: ListView

    @BindView(R.id.balance_due)
    lateinit var balanceDue: TextView

    @BindView(R.id.invoice_menu)
    lateinit var menu: FloatingMenu

    @BindView(R.id.billing_title)
    lateinit var billingTitle: TextView

    @BindView(R.id.shipping_title)
    lateinit var shippingTitle: TextView

    @BindView(R.id.recent_invoice_date)
    lateinit var recentInvoiceDate: TextView

    @BindView(R.id.invoice_terms)
    lateinit var invoiceTerms: TextView

    @BindView(R.id.scroll_view)
    lateinit var scrollContainer: ScrollView

    @BindView(R.id.subtotal)
    lateinit var subtotal: TextView

    @BindView(R.id.tax_rate)
    lateinit var taxRate: TextView

    @BindView(R.id.tax)
    lateinit var tax: TextView

    @BindView(R.id.total)
    lateinit var total: TextView

    /**
     * Lets attachKeyboardListeners add the layout listener once, and lets onDestroy remove it only
     * when it was added.
     */
    private var keyboardListenersAttached = false
    private var topLevelContainer: View? = null
    /**
     * Set after a successful pause or resume, or an ok result from a child screen, and passed to
     * finishActivity on back.
     */
    private var refreshOnBack = false

    // Pads the root view by the height hidden by the soft keyboard
    private val keyboardLayoutListener = ViewTreeObserver.OnGlobalLayoutListener {
        // The visible frame excludes the area covered by the keyboard, so with a 1920 px root and
        // 1200 px visible the bottom padding becomes 720 px and the content stays above the
        // keyboard.
        val r = Rect()
        val activityRoot = topLevelContainer
        activityRoot!!.getWindowVisibleDisplayFrame(r)
        val heightDiff = activityRoot.height - r.height()
        topLevelContainer!!.setPadding(0, 0, 0, heightDiff)
    }

    override fun onCreateSafely(savedInstanceState: Bundle?) {
        super.onCreateSafely(savedInstanceState)
        // The layout must be set before ButterKnife.bind and attachKeyboardListeners, because both
        // look up views in it.
        setContentView(R.layout.activity_recurring_invoice)
        ButterKnife.bind(this)
        attachKeyboardListeners()
        // Lets the nested scrollable views scroll inside the outer ScrollView.
        ViewUtil.enableScrollInScroll(this, R.id.item_list);
        ViewUtil.enableScrollInScroll(this, R.id.payment_group);
        ViewUtil.enableScrollInScroll(this, R.id.balance_scroll_container)

        viewModel = ViewModelProvider(this, viewModelFactory).get(RecurringInvoiceViewModel::class.java)

        observe(viewModel.loadRecurringInvoiceLiveData,::observeLoadInvoice)
        observe(viewModel.resumeOrPauseRecurringInvoiceLiveData,::observeResumeOrPauseInvoice)
        observe(viewModel.deleteRecurringInvoiceLiveData,::observeDeleteInvoice)

        // The view model survives recreation, so a record it already holds is redrawn without
        // loading it again.
        viewModel.currentRecord?.let{
            showInvoice(it)
        }
    }

    override fun onInitSafely() {
        // Tries the local database first and asks the view model to load only on a miss; with no
        // GUID extra nothing is loaded or shown.
        val invoiceGuid = intent.getStringExtra("InvoiceGUID")
        val invoice = RecurringInvoiceDB.get().getRecordForGuid(invoiceGuid)
        if (invoice == null) {
            invoiceGuid?.let { viewModel.loadRecurringInvoice(it) }
        } else {
            viewModel.currentRecord = invoice
            showInvoice(invoice)
        }
    }

    // Keeps the scroll view at the top after layout passes
    private val scrollTopListener = ViewTreeObserver.OnGlobalLayoutListener {
        scrollContainer.scrollY = 0
    }

    private fun initHeader() {
        // Removing before adding keeps repeated showInvoice calls from stacking the same listener
        // twice.
        scrollContainer.viewTreeObserver.removeOnGlobalLayoutListener(scrollTopListener)
        scrollContainer.viewTreeObserver.addOnGlobalLayoutListener(scrollTopListener)
    }

    private fun attachKeyboardListeners() {
        if (keyboardListenersAttached) {
            return
        }
        topLevelContainer = findViewById(R.id.top_level_container)
        topLevelContainer!!.viewTreeObserver.addOnGlobalLayoutListener(keyboardLayoutListener)
        keyboardListenersAttached = true
    }

    override fun onDestroy() {
        super.onDestroy()
        // Only detaches what attachKeyboardListeners added and skips removal when the container
        // was never found.
        if (keyboardListenersAttached && topLevelContainer?.viewTreeObserver != null) {
            topLevelContainer!!.viewTreeObserver.removeGlobalOnLayoutListener(keyboardLayoutListener)
        }
    }

    private fun showInvoice(invoice: RecurringInvoice) {
        initHeader()

        // The from, billing and shipping views are filled only when the app has a company;
        // otherwise they keep their earlier text.
        App.get().company?.let {
            fromName?.text = it.mCompanyName

            val address = App.get().currentUser?.mCompanyAddress
            if (address != null) {
                fromAddress?.text = address.formatAddress()
            }
            billingTitle.text = it.mBillingAddressTitle
            shippingTitle.text = it.mShippingAddressTitle

            val customer = invoice.getCustomer()
            // Billing uses the parent customer when there is one, while shipping uses the customer
            // itself.
            val parentCustomer = if (customer?.parent != null) customer.parent!! else customer
            toBillName.text = parentCustomer?.mCompanyName
            toShipName.text = customer?.mCompanyName

            // An address is set only when present, so a customer with no address leaves the
            // previous text in place.
            parentCustomer?.contact?.mBillingAddress?.let {
                toBillAddress.text = it.formatAddress()
            }
            customer?.contact?.mShippingAddress?.let {
                toShipAddress.text = it.formatAddress()
            }
        }

        // The last-created date line is hidden and cleared when the invoice has never produced
        // one.
        if (invoice.lastSuccessfulInvoiceCreationDate != null) {
            val df = DateUtils.formatForDisplay(invoice.lastSuccessfulInvoiceCreationDate)
            recentInvoiceDate.setText(getString(R.string.recent_invoice_date, df))
            recentInvoiceDate.visibility = View.VISIBLE
        } else {
            recentInvoiceDate.setText(null)
            recentInvoiceDate.visibility = View.GONE
        }

        // A paused invoice hides the next date even when one is stored.
        if (invoice.nextInvoiceCreationDate != null && invoice.isRunning) {
            headerNextInvoice.visibility = View.VISIBLE
            val df = DateUtils.formatForDisplay(invoice.nextInvoiceCreationDate)
            headerNextInvoice.text = getString(R.string.next_invoice_date, df)
        } else {
            headerNextInvoice.visibility = View.GONE
        }

        invoiceTerms.text = invoice.getTermsCode()

        headerName.text = invoice.getCompanyName()

        // A new adapter is built on each render, so the list always shows the current record's
        // lines.
        val adapter = LineItemListAdapter(invoice, null)
        itemList.adapter = adapter
        itemList.dividerHeight = 0

        subtotal.text = invoice.getRoundedSubTotal()
        val taxRec = TaxDB.get().getRecordForCode(invoice.getTaxCode())
        // An unknown tax code shows as 0.0; if the tax string is "Tax" and the rate is 8.25, the
        // label reads "Tax (8.25%)" with only "Tax" in bold.
        val taxAmt = if (taxRec == null) 0.0 else taxRec.mRate
        val taxString =
            SpannableStringBuilder(getString(R.string.tax) + " (" + taxAmt + "%)")
        val boldSpan =
            StyleSpan(Typeface.BOLD)
        taxString.setSpan(
            boldSpan,
            0,
            getString(R.string.tax).length,
            Spannable.SPAN_INCLUSIVE_INCLUSIVE
        )
        taxRate.text = taxString
        tax.text = invoice.getRoundedTaxTotal()
        total.text = invoice.getRoundedTotal()

        balanceDue.text = invoice.getRoundedBalance()
        // The header shows the invoice total, while balanceDue above shows the rounded balance.
        headerBalance.text = invoice.getRoundedTotal();

        val color: Int
        // The same color is used for the header background and the status bar, so both switch
        // together between running and paused.
        if (invoice.isRunning) {
            color = ContextCompat.getColor(this, R.color.invoice_header_approved)
            headerStatus.setText(R.string.recurring_running)
        } else {
            color = ContextCompat.getColor(this, R.color.invoice_header_late)
            headerStatus.setText(R.string.recurring_paused)
        }
        headerLayout.setBackgroundColor(color)
        setStatusBarColor(color)

        val periodTxt: CharSequence
        // A length of 1 uses the single-period labels; for example a length of 3 with MONTH
        // formats recurring_months with 3. periodType!! throws if the type is null, and each when
        // has no else, so it must cover every RecurringPeriod value.
        if (invoice.periodLength == 1) {
            val typeTxt = when (invoice.periodType!!) {
                RecurringInvoice.RecurringPeriod.DAY ->
                    getString(R.string.recurring_daily)
                RecurringInvoice.RecurringPeriod.MONTH ->
                    getString(R.string.recurring_monthly)
            }
            periodTxt =  typeTxt
    } else {
        val typeTxt = when (invoice.periodType!!) {
            RecurringInvoice.RecurringPeriod.DAY ->
                getString(R.string.recurring_days, invoice.periodLength)
            RecurringInvoice.RecurringPeriod.MONTH ->
                getString(R.string.recurring_months, invoice.periodLength)
        }
        periodTxt =  typeTxt
    }
        headerPeriod.text =periodTxt
    // The menu is rebuilt on every render, so the pause or resume label follows the record's
    // current isRunning.
    connectMenu()
}


private fun connectMenu() {
    // Builds the four menu entries in display order.
    val items = ArrayList<FloatingMenu.MenuItem>()

    items.add(
        FloatingMenu.MenuItem(
            MI_EDIT,
            R.string.menu_edit
        )
    )
    items.add(
        FloatingMenu.MenuItem(
            MI_RESUME_PAUSE,
            if (viewModel.currentRecord?.isRunning == true) R.string.menu_pause else R.string.menu_resume
        )
    )
    items.add(
        FloatingMenu.MenuItem(
            MI_ACTIVITY,
            R.string.menu_activity
        )
    )
    items.add(
        FloatingMenu.MenuItem(
            MI_DELETE,
            R.string.delete
        )
    )
    // Four collapsed visible views matches the four items added above.
    menu.setCollapsedCountVisibleViews(4)
    menu.connectMenu(items)
    menu.setOnItemClickListener(this)
}

/**
 * The parameter carries the MI_ ids given in connectMenu, not string resources.
 */
override fun onMenuItemClicked(resId: Int) {
    when (resId) {
        MI_EDIT -> startEdit()
        MI_RESUME_PAUSE -> viewModel.resumeOrPauseInvoice()
        MI_ACTIVITY -> showActivity()
        MI_DELETE -> deleteInvoice()
    }
}

private fun startEdit() {
    val invoice = viewModel.currentRecord
    // Without a record, the problem is logged to Crashlytics and no editor opens.
    if (invoice == null) {
        FirebaseCrashlytics.getInstance().recordException(Exception("Invoice == null in editor"))
        return
    }
    val edit =
        EditRecurringInvoiceActivity.forRecurringInvoice(
            this,
            invoice
        )
    // The editor's input is invoice.clone(), stored on the app before the editor is launched.
    app.currentInvoiceInput = invoice.clone()
    fireGenericIntent(edit)
}

private fun observeLoadInvoice(loadEvent: Event<Resource<RecurringInvoice>>?) {
    // peekContent reads the event without marking it handled, so a re-delivered Success after
    // recreation redraws again.
    val load = loadEvent?.peekContent()
    if (load is Resource.Loading) {
        lockEditButtons()
        findViewById<SwipeRefreshLayout>(R.id.swipeRefresh)
        dialogUtil.showProgressDialog(this, R.string.loading)
    } else if (load is Resource.Success) {
        unlockEditButtons()
        dialogUtil.hideProgressDialog()
        // currentRecord is replaced even when the loaded data is null, and only non-null data is
        // drawn.
        viewModel.currentRecord = load.data
        load.data?.let {
            showInvoice(it)
        }
    } else if (load is Resource.Error) {
        unlockEditButtons()
        // The callback given to handleErrors clears the view model's LiveData.
        handleErrors(load.throwable, { viewModel.clearLiveData() }, getString(R.string.loading_data_failed))
    }
}

private fun observeResumeOrPauseInvoice(resumeEvent: Event<Resource<RecurringInvoice>>?) {
    val resume = resumeEvent?.peekContent()
    if (resume is Resource.Loading) {
        lockEditButtons()
        // The label is chosen from the state before the change: a running invoice shows "pausing".
        dialogUtil.showProgressDialog(this, if (viewModel.currentRecord?.isRunning == true) R.string.pausing else R.string.resuming)
    } else if (resume is Resource.Success) {
        unlockEditButtons()
        dialogUtil.hideProgressDialog()
        viewModel.currentRecord = resume.data
        viewModel.currentRecord?.let {
            showInvoice(it)
        }
        // The caller is told to refresh on back because the running state changed.
        refreshOnBack = true
    } else if (resume is Resource.Error) {
        unlockEditButtons()
        handleErrors(resume.throwable, { viewModel.clearLiveData() }, getString(R.string.saving_data_failed))
    }
}

private fun showActivity() {
    // Opens the activity screen for the current record.
    fireGenericIntent(viewModel.currentRecord?.let {
        RecurringInvoiceActivityActivity.fromRecurring(
            this,
            it
        )
    })
}

private fun deleteInvoice() {
    // Asks for confirmation, and only the positive button calls the view model; the result then
    // arrives in observeDeleteInvoice.
    val dialog = AlertDialog.Builder(this)
    dialog.setTitle(R.string.alert_delete_title)
    dialog.setMessage(R.string.alert_delete_message)
    dialog.setPositiveButton(R.string.yes) { _, _ ->
        viewModel.deleteInvoice()
    }
    dialog.setNegativeButton(R.string.no, null)
    dialog.show()
}

private fun observeDeleteInvoice(deleteEvent: Event<Resource<RecurringInvoice>>?) {
    val delete = deleteEvent?.peekContent()
    if (delete is Resource.Loading) {
        lockEditButtons()
        dialogUtil.showProgressDialog(this, R.string.deleting)
    } else if (delete is Resource.Success) {
        unlockEditButtons()
        dialogUtil.hideProgressDialog()
        // The "Deleted" extra set to true goes back with an ok result so the caller can tell a
        // delete from other results.
        val data = Intent()
        data.putExtra("Deleted", true)
        finishActivity(true, data)
    } else if (delete is Resource.Error) {
        unlockEditButtons()
        handleErrors(delete.throwable, { viewModel.clearLiveData() }, getString(R.string.saving_data_failed))
    }
}

override fun onCaptureData(): Boolean {
    // Returns false when there is no current record.
    return  viewModel.currentRecord?.isEdited() ?: false
}

override fun onGenericResult(ok: Boolean, data: Intent?) {
    super.onGenericResult(ok, data)
    // After a child screen such as the editor returns ok, the invoice is reloaded and the caller
    // will be told to refresh.
    if (ok) {
        refreshOnBack = true
        viewModel.refreshInvoice()
    }
}

override fun onBackPressed() {
    // Back always finishes through finishActivity with the refresh flag.
    finishActivity(refreshOnBack)
}

override fun hasDiscardableChanges(): Boolean {
    // Always returns false.
    return false
}
}
