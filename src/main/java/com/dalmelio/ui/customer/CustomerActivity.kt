/*
 * Shows one customer or job record and the actions that start from it. onCreateSafely loads the
 * record from CustomerDB using the "CustomerGUID" extra, picks the customer or job layout, hides
 * menu entries the user or company can't use, and draws the local copy at once. onInitSafely then
 * asks CustomerViewModel to refresh the customer and its stats, and the LiveData observers redraw
 * the header, addresses, contacts, due balance and aging summary. Menu buttons open other screens
 * with the customer's guid, and their results come back through onGenericResult. That method opens
 * the new document's list, finishes when the record was deleted, or reloads the record and passes
 * it to the view model.
 */
package com.dalmelio.ui.customer

import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.ViewTreeObserver
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick
import com.dalmelio.App
import com.dalmelio.api.exceptions.APIException
import com.dalmelio.api.exceptions.ConnectionException
import com.dalmelio.api.exceptions.NoResultsException
import com.dalmelio.base.extension.observe
import com.dalmelio.base.presentation.ui.Resource
import com.dalmelio.base.presentation.viewmodel.Event
import com.dalmelio.data.CustomerDB
import com.dalmelio.data.model.Customer
import com.dalmelio.data.model.CustomerStats
import com.dalmelio.nativeapp.R
import com.dalmelio.ui.base.AbstractBaseActivity
import com.dalmelio.ui.invoice.AddEstimateActivity
import com.dalmelio.ui.invoice.AddInvoiceActivity
import com.dalmelio.ui.invoice.AddSalesOrderActivity
import com.dalmelio.ui.invoice.AddSalesReceiptActivity
import com.dalmelio.ui.invoice.EstimateListActivity
import com.dalmelio.ui.invoice.InvoiceListActivity
import com.dalmelio.ui.invoice.recurring.AddInvoiceOrRecurringActivity
import com.dalmelio.ui.widget.WrapRectangleLinearLayout
import com.dalmelio.util.Const
import com.dalmelio.util.TextUtil
import com.dalmelio.util.ViewUtil
import java.text.DecimalFormat
import java.text.NumberFormat
import java.util.Locale

class CustomerActivity : AbstractBaseActivity() {
    /**
     * Stays null until ButterKnife.bind fills it after setContentView, so every use goes through
     * ?. in case an observer fires before binding.
     */
    @JvmField
    @BindView(R.id.swipeRefreshProgress) var swipeRefreshProgress: SwipeRefreshLayout? = null

    /**
     * Starts as the record read from the local database, or null when the guid isn't found there,
     * and is replaced by each successful server refresh.
     */
    private var customer: Customer? = null
    /**
     * Set in onCreateSafely; reading it before then throws UninitializedPropertyAccessException,
     * so onInitSafely and onGenericResult must run afterwards.
     */
    private lateinit var viewModel: CustomerViewModel

    override fun onCreateSafely(savedInstanceState: Bundle?) {
        super.onCreateSafely(savedInstanceState)
        // Must run before setContentView and connectMenu, because the layout choice and the jobs
        // button both depend on the record's mParentGuid.
        loadRecord()

        viewModel = ViewModelProvider(this, viewModelFactory).get(CustomerViewModel::class.java).also { vm ->
            observe(vm.customerLiveData) { observeCustomer(it) }
            observe(vm.customerStatsLiveData) { observeCustomerStats(it) }
        }

        // A null record or an empty parent guid both pick the customer layout.
        if (customer?.mParentGuid.isNullOrEmpty()) {
            setContentView(R.layout.activity_customer)
        } else {
            // A record with a parent is a job.
            setContentView(R.layout.activity_job)
        }

        // Binding must follow setContentView so that the @BindView field and the @OnClick handlers
        // find their views in the inflated layout.
        ButterKnife.bind(this)
        connectMenu()
        ViewUtil.setViewText(R.id.action, R.string.edit, this)
        findViewById<View>(R.id.action).setOnClickListener { onEditClick() }
        findViewById<View>(R.id.back_button).setOnClickListener { onBackPressed() }

        // Runs only when the layout has customer_content and the device is a tablet. After the
        // first layout pass it gives the content layout the absolute rectangle of customer_menu,
        // which it can only measure once views have been placed.
        findViewById<WrapRectangleLinearLayout>(R.id.customer_content)?.also { contentLayout ->
            if (resources.getBoolean(R.bool.is_tablet)) {
                contentLayout.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                    override fun onGlobalLayout() {
                        val view: View = findViewById(R.id.customer_menu)
                        val rect = Rect()
                        WrapRectangleLinearLayout.getAbsolutePosition(view, rect)
                        contentLayout.setRectangle(rect)
                        // Removing the listener makes the measurement happen once; otherwise it
                        // would be redone on every later layout pass.
                        contentLayout.viewTreeObserver.removeGlobalOnLayoutListener(this)
                    }
                })
            }
        }

        // Draws the locally stored record straight away, before the server refresh started in
        // onInitSafely comes back.
        showCustomer()
    }

    private fun loadRecord() {
        val guid = intent?.getStringExtra("CustomerGUID")
        customer = CustomerDB.get()?.getRecordForGuid(guid)
    }

    override fun onInitSafely() {
        // When the local lookup failed, the guid comes straight from the intent, so the server
        // refresh can still fetch the record.
        val guid = if (customer == null) intent.getStringExtra("CustomerGUID") else customer?.guid
        // Both requests report back through the observers set up in onCreateSafely, not through
        // return values.
        viewModel.refreshCustomer(guid)
        viewModel.refreshStats(guid)
    }

    private fun observeCustomer(event: Event<Resource<Customer>>?) {
        // peekContent reads the resource without consuming it, so the same state is handled again
        // each time the LiveData re-emits it. A null event does nothing.
        when(val data = event?.peekContent()) {
            is Resource.Loading -> {
                swipeRefreshProgress?.isRefreshing = true
            }
            is Resource.Success -> {
                swipeRefreshProgress?.isRefreshing = false
                // The server copy replaces the current record, and the whole screen is redrawn
                // from it.
                customer = data.data
                showCustomer()
            }
            is Resource.Error -> {
                swipeRefreshProgress?.isRefreshing = false
                showRefreshCustomerError(data.throwable)
            }
            else -> {}
        }
    }

    /**
     * Only Success is acted on; loading and error states leave the stats views showing whatever
     * they held before.
     */
    private fun observeCustomerStats(event: Event<Resource<CustomerStats>>?) {
        when(val data = event?.peekContent()) {
            is Resource.Loading -> {
            }
            is Resource.Success -> {
                dialogUtil.hideProgressDialog()
                showStats(data.data)
            }
            else -> {}
        }
    }

    private fun showRefreshCustomerError(throwable: Throwable?) {
        // Maps the failure to a message: a ConnectionException gives the no-connectivity text, an
        // APIException gives its own message, and any other throwable, including null, gives the
        // generic API error. A NoResultsException instead shows the deleted-record alert, whose
        // dismissal finishes this screen.
        val message = when (throwable) {
            is NoResultsException -> {
                dialogUtil.alert(this, getString(R.string.error_record_has_been_deleted, getString(R.string.customer)))
                    ?.setOnDismissListener {
                        finishActivity(true)
                    }
                null
            }
            is ConnectionException -> getString(R.string.error_no_connectivity)
            is APIException -> throwable.message
            else -> getString(R.string.error_unknown_api_error)
        }
        // The callback on this alert clears the view model's LiveData.
        dialogUtil.alert(this, message) {
            viewModel.clearLiveData()
        }
    }

    private fun showStats(customerStats: CustomerStats?) {
        // Set customer balance.
        val currencyFormatter = NumberFormat.getCurrencyInstance().also {
            // The device's currency symbol is blanked so the company's own symbol can be put in
            // front instead. In a US locale, 1234.5 becomes "1,234.50", and with a company symbol
            // of "€" the header reads "Due: €1,234.50". The symbols object is a copy, so it has to
            // be assigned back.
            if(it is DecimalFormat){
                val symbol = it.decimalFormatSymbols
                symbol.currencySymbol = ""
                it.decimalFormatSymbols = symbol
            }
        }

        val balanceString = "Due: ${app.getCompany()?.mCurrencySymbol}${currencyFormatter.format(customerStats?.openDocumentBalance)}"
        ViewUtil.setViewText(R.id.activity_customer_header_balance, balanceString, this)

        // add aging summary
        customerStats?.aging?.also {
            ViewUtil.setViewText(R.id.aging_current_invoice_count, it.currentCount.toString(), this)
            ViewUtil.setViewText(R.id.aging_current_invoice_balance, currencyFormatter.format(it.currentBalance), this)
            ViewUtil.setViewText(R.id.aging_1_to_30_days_late_count, it.pastDueWithin30DaysCount.toString(), this)
            ViewUtil.setViewText(R.id.aging_1_to_30_days_late_balance, currencyFormatter.format(it.pastDueWithin30DaysBalance), this)
            ViewUtil.setViewText(R.id.aging_31_to_60_days_late_count, it.pastDue31to60DaysCount.toString(), this)
            ViewUtil.setViewText(R.id.aging_31_to_60_days_late_balance, currencyFormatter.format(it.pastDue31to60DaysBalance), this)
            ViewUtil.setViewText(R.id.aging_61_plus_days_late_count, it.pastDue61PlusDaysCount.toString(), this)
            ViewUtil.setViewText(R.id.aging_61_plus_days_late_balance, currencyFormatter.format(it.pastDue61PlusDaysBalance), this)
        }
    }

    private fun connectMenu() {
        // Each button is hidden only when its rule is explicitly false, so a null user or null
        // rules leave all three visible.
        if (app.getCurrentUser()?.mUserRules?.mCanCreateSalesOrders == false) {
            findViewById<View>(R.id.new_sales_order).visibility = View.GONE
        }
        if (app.getCurrentUser()?.mUserRules?.mCanCreateSalesReceipts == false) {
            findViewById<View>(R.id.new_sales_receipt).visibility = View.GONE
        }
        if (app.getCurrentUser()?.mUserRules?.mCanCreateEstimates == false) {
            findViewById<View>(R.id.new_estimate).visibility = View.GONE
        }

        // Don't show jobs option in a job.
        val isJob = !customer?.mParentGuid.isNullOrEmpty()
        // The == true comparison treats a missing company as not using jobs, so the jobs button is
        // then hidden.
        val usesJobs = App.get().getCompany()?.mUsesJobs == true

        if (isJob || !usesJobs) {
            findViewById<View>(R.id.jobs).visibility = View.GONE
        }
    }

    override fun onGenericResult(ok: Boolean, data: Intent?) {
        super.onGenericResult(ok, data)
        // A cancelled result or one with no data skips both branches and just refreshes the
        // screen.
        if (ok && data != null) {
            // INVOICE_ADDED means a document was created. A missing extra defaults to 0 and goes to
            // the deleted check instead.
            if (data.getIntExtra("InvoiceResult", 0) == Const.INVOICE_ADDED) {
                // A document was created for the customer: open the matching list with it.
                var clazz: Class<*>? = null
                val guid = data.getStringExtra("InvoiceGUID")
                // A missing type extra defaults to 0 before Const.getInvoiceType maps it.
                val invoiceType = Const.getInvoiceType(data.getIntExtra("InvoiceTypeId", 0))

                // Determine destination page.
                when (invoiceType) {
                    // Only invoices and estimates have a list to open. Every other type leaves
                    // clazz null and falls through to the refresh below.
                    Const.InvoiceType.Invoice -> clazz = InvoiceListActivity::class.java
                    Const.InvoiceType.Estimate -> clazz = EstimateListActivity::class.java
                    else -> {}
                }

                // Go to the destination page.
                if (clazz != null) {
                    fireGenericIntent(Intent(this, clazz).putExtra("InvoiceGUID", guid))
                    // Returning skips the reload, because the user is being sent to the document
                    // list.
                    return
                }
            } else {
                // Only reached when the result is not an added document. The default of false
                // keeps the screen open when the extra is absent.
                val customerDeleted = data.getBooleanExtra("Deleted", false)
                if (customerDeleted) {
                    // customer (or job) was deleted. Finish activity.
                    finishActivity(true, data)
                    // Returning here avoids reloading a record that no longer exists.
                    return
                }
            }
        }

        // refresh screen.
        loadRecord()
        // Rereads the record from the local database, since another screen may have changed it,
        // and hands the result to the view model.
        viewModel.updateCustomer(customer)
    }

    private fun showCustomer() {
        // With no record, all record views are left untouched, but the aging section below is
        // still shown or hidden by permission.
        customer?.also { customer ->
            val isJob = !customer.mParentGuid.isNullOrEmpty()

            findViewById<TextView>(R.id.company_name).text = customer.mCompanyName ?: ""
            // The header falls back from company name to contact name, and then to an empty
            // string.
            val headerName = customer.mCompanyName ?: customer.contactName ?: ""

            ViewUtil.setViewText(R.id.activity_customer_header_name, headerName, this)

            val contact = customer.contact
            // A job shows its shipping address as the primary one and a customer shows its billing
            // address. An empty address counts as none and hides the primary block.
            val primaryAddress = when {
                isJob -> contact?.mShippingAddress?.takeIf { !it.isEmpty }?.formatAddress()
                else -> contact?.mBillingAddress?.takeIf { !it.isEmpty }?.formatAddress()
            }

            val primaryLocation = findViewById<View>(R.id.company_primary_location)
            val primaryQuery = findViewById<TextView>(R.id.company_primary_address)
            primaryAddress?.also {
                findViewById<View>(R.id.customer_primary).visibility = View.VISIBLE
                primaryQuery.text = it
                // The click opens the same address that is displayed: shipping for a job, billing
                // for a customer.
                primaryLocation.setOnClickListener { if(isJob) onShippingLocationClick() else onBillingLocationClick() }
                primaryQuery.setOnClickListener { if(isJob) onShippingLocationClick() else onBillingLocationClick() }
                primaryLocation.visibility = View.VISIBLE
            } ?: run {
                primaryQuery.text = ""
                findViewById<View>(R.id.customer_primary).visibility = View.GONE
            }

            // Only customers get the secondary block, which holds the ship-to name and the
            // shipping address.
            if (!isJob) {
                val companyShipTo = findViewById<TextView>(R.id.company_ship_to)

                contact?.also { companyShipTo.text = it.name }
                // With a null contact or address this check is false, so the block is made visible
                // here. The hasShipping check below then hides customer_secondary again.
                if (contact?.mShippingAddress?.isEmpty == true) {
                    companyShipTo.visibility = View.GONE
                } else {
                    findViewById<View>(R.id.customer_secondary).visibility = View.VISIBLE
                    companyShipTo.visibility = View.VISIBLE
                }

                val secondaryLocation = findViewById<View>(R.id.company_secondary_location)
                val secondaryQuery = findViewById<TextView>(R.id.company_secondary_address)
                // == false means a null contact or null address counts as having no shipping
                // address.
                val hasShipping = contact?.mShippingAddress?.isEmpty == false
                if (hasShipping) {
                    secondaryQuery.text = contact?.mShippingAddress?.formatAddress()
                    secondaryLocation.setOnClickListener { this.onShippingLocationClick() }
                    secondaryQuery.setOnClickListener { this.onShippingLocationClick() }
                    secondaryLocation.visibility = View.VISIBLE
                } else {
                    secondaryQuery.text = ""
                    findViewById<View>(R.id.customer_secondary).visibility = View.GONE
                }
            }

            // Both name fields get the contact name, and showContactInfo then decides which one is
            // visible.
            findViewById<TextView>(R.id.primary_contact_name).apply {
                text = customer.contactName
            }
            findViewById<TextView>(R.id.primary_contact_name_mobile).apply {
                text = customer.contactName
            }
            showContactInfo(customer)
        }
        // A null rules object counts as no permission, so the aging section is hidden.
        if(app.userRules?.mCanViewReports == true) {
            ViewUtil.showView(R.id.customer_aging, this)
        } else {
            ViewUtil.hideView(R.id.customer_aging, this)
        }
    }

    private fun showContactInfo(customer: Customer) {
        val packageManager = packageManager

        val officePhone = customer.officePhone
        val primaryPhone = findViewById<TextView>(R.id.primary_contact_phone)
        val primaryPhoneName = findViewById<TextView>(R.id.primary_contact_name_mobile)
        val primaryPhoneView = findViewById<View>(R.id.primary_contact_phone_container)
        // Phones are checked only for null, so an empty phone string still shows its row. Email is
        // checked with TextUtil.isEmpty, which also hides it for an empty string.
        if (officePhone != null) {
            primaryPhone.text = getString(R.string.office_phone_format, officePhone)
            primaryPhoneView.visibility = View.VISIBLE

            // If this intent can be activated
            primaryPhone.isEnabled = Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", officePhone, null))
                .resolveActivity(packageManager) != null

            // When the office phone row is shown, the separate name field is hidden, so the
            // contact name is not shown twice.
            primaryPhoneName.visibility = View.GONE
        } else {
            primaryPhoneView.visibility = View.GONE
            primaryPhoneName.visibility = View.VISIBLE
        }

        val mobilePhone = customer.mobilePhone
        val primaryPhoneMobile = findViewById<TextView>(R.id.primary_contact_phone_mobile)
        val primaryPhoneMobileView = findViewById<View>(R.id.primary_contact_phone_mobile_container)
        if (mobilePhone != null) {
            primaryPhoneMobile.text = getString(R.string.mobile_phone_format, mobilePhone)
            primaryPhoneMobileView.visibility = View.VISIBLE

            // If this intent can be activated
            primaryPhoneMobile.isEnabled = Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", mobilePhone, null))
                .resolveActivity(packageManager) != null
        } else {
            primaryPhoneMobileView.visibility = View.GONE
        }

        val primaryEmail = customer.primaryEmail
        val primaryEmailContact = findViewById<TextView>(R.id.primary_contact_email)
        val primaryEmailView = findViewById<View>(R.id.primary_contact_email_container)
        // The email row is enabled only if some installed app resolves a mailto SENDTO intent;
        // otherwise it is shown disabled.
        if (!TextUtil.isEmpty(primaryEmail)) {
            primaryEmailContact.text = primaryEmail
            primaryEmailView.visibility = View.VISIBLE

            // If this intent can be activated
            primaryEmailContact.isEnabled = Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", primaryEmail, null))
                .resolveActivity(packageManager) != null
        } else {
            primaryEmailView.visibility = View.GONE
        }
    }

    private fun onBillingLocationClick() {
        val billingAddress = customer?.contact?.mBillingAddress
        if (billingAddress != null) {
            // A geo URI with 0,0 coordinates and a q query asks a maps app to search for the
            // address text. Locale.ENGLISH keeps the format call independent of the device locale.
            // A null address does nothing.
            val formattedBillingAddress = String.format(Locale.ENGLISH, "geo:0,0?q=%s", billingAddress.formatAddress())
            fireIntent(Intent(Intent.ACTION_VIEW, Uri.parse(formattedBillingAddress)))
        }
    }

    private fun onShippingLocationClick() {
        val shippingAddress = customer?.contact?.mShippingAddress
        if (shippingAddress != null) {
            val formattedShippingAddress = String.format(Locale.ENGLISH, "geo:0,0?q=%s", shippingAddress.formatAddress())
            fireIntent(Intent(Intent.ACTION_VIEW, Uri.parse(formattedShippingAddress)))
        }
    }

    /**
     * Takes a View so it matches the android:onClick handler signature; the argument is not used.
     */
    @Suppress("UNUSED_PARAMETER")
    fun onOfficePhoneClick(view: View?) {
        startActivity(Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", customer?.officePhone, null)))
    }

    @Suppress("UNUSED_PARAMETER")
    fun onMobilePhoneClick(view: View?) {
        startActivity(Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", customer?.mobilePhone, null)))
    }

    @Suppress("UNUSED_PARAMETER")
    fun onEmailClick(view: View?) {
        // Does nothing until a record is loaded.
        customer?.also {
            startActivity(Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", it.primaryEmail, null)))
        }
    }

    @OnClick(R.id.new_invoice)
    fun onNewInvoiceClick() {
        // Whether the recurring-aware add screen is used depends on App.shouldShowRecurring at the
        // moment of the click.
        val clazz =
            if (App.get().shouldShowRecurring()) AddInvoiceOrRecurringActivity::class.java
            else AddInvoiceActivity::class.java

        // Add new invoice.
        val intent = Intent(this, clazz).apply {
            // The guid is null when no record is loaded. The result of the add screen comes back
            // through onGenericResult.
            putExtra("CustomerGUID", customer?.guid)
        }
        fireGenericIntent(intent)
    }

    @OnClick(R.id.new_estimate)
    fun onNewEstimateClick() {
        // Go to estimate add screen with customer pre-populated.
        val intent = Intent(this, AddEstimateActivity::class.java).apply {
            putExtra("CustomerGUID", customer?.guid)
        }
        fireGenericIntent(intent)
    }

    /**
     * Start Add sales receipt activity.
     */
    @OnClick(R.id.new_sales_receipt)
    fun onNewSalesReceiptClick() {
        // Go to sales receipt add screen with customer pre-populated.
        val intent = Intent(this, AddSalesReceiptActivity::class.java).apply {
            putExtra("CustomerGUID", customer?.guid)
        }
        fireGenericIntent(intent)
    }

    /**
     * Start Add sales order activity.
     */
    @OnClick(R.id.new_sales_order)
    fun onNewSalesOrderClick() {
        val intent = Intent(this, AddSalesOrderActivity::class.java).apply {
            putExtra("CustomerGUID", customer?.guid)
        }
        fireGenericIntent(intent)
    }

    /**
     * Go to activity for customer
     */
    @OnClick(R.id.activity)
    fun onActivityClick() {
        val intent = Intent(this, CustomerActivityActivity::class.java).apply {
            putExtra("CustomerGUID", customer?.guid)
        }
        fireGenericIntent(intent)
    }

    /**
     * Go to jobs for customer.
     */
    @OnClick(R.id.jobs)
    fun onJobsClick() {
        // The intent is built only when a record is loaded; otherwise null is passed on.
        fireGenericIntent(customer?.let { JobListActivity.jobListForCustomer(this, it) })
    }

    /**
     * Go to notes screen.
     */
    @OnClick(R.id.view_notes)
    fun onViewNotesClick() {
        val intent = Intent(this, CustomerNoteListActivity::class.java).apply {
            putExtra("CustomerGUID", customer?.guid)
        }
        fireGenericIntent(intent)
    }

    private fun onEditClick() {
        // Whatever the edit screen returns is handled by onGenericResult, which finishes this
        // screen on a Deleted flag and otherwise reloads the record.
        val intent = Intent(this, CustomerEditActivity::class.java).apply {
            putExtra("CustomerGUID", customer?.guid)
        }
        fireGenericIntent(intent)
    }

    companion object {
        /**
         * Go to customer screen for specified customer.
         */
        fun forCustomer(ctx: Context, customer: Customer): Intent {
            // Uses the same "CustomerGUID" extra that loadRecord and onInitSafely read.
            return Intent(ctx, CustomerActivity::class.java).apply {
                putExtra("CustomerGUID", customer.guid)
            }
        }
    }
}
