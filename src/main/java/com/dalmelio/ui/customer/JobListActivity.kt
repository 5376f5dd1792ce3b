/*
 * Lists the active jobs of one customer, whose guid arrives as the "CustomerGUID" intent extra and
 * is looked up in the database by loadJob. The adapter wraps the cursor from searchQuery in a
 * LazyList, and every query, filtered or not, is scoped to that customer. Deletes go through
 * JobListViewModel, whose deleteJobLiveData drives a progress dialog, then either a new search or
 * an alert. Adding a job opens AddJobActivity with the same guid. After a generic result the
 * customer is reloaded, and the screen closes once a deletion leaves it without jobs.
 */
package com.dalmelio.ui.customer

import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.os.Bundle
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.dalmelio.base.extension.observe
import com.dalmelio.base.presentation.ui.Resource
import com.dalmelio.base.presentation.viewmodel.Event
import com.dalmelio.data.CustomerDB
import com.dalmelio.data.common.LazyList
import com.dalmelio.data.model.Customer
import com.dalmelio.nativeapp.R
import com.dalmelio.ui.base.AbstractDataAdapter
import com.dalmelio.util.TextUtil
import io.reactivex.Single

/**
 * The flag is handed to the base list activity as bCanDeleteItems together with the search hint;
 * the public no-argument constructor passes true.
 */
open class JobListActivity protected constructor(bCanDeleteItems: Boolean) : AbstractCustomerListActivity(
    bCanDeleteItems,
    R.string.hint_search_jobs_locations
) {
    protected override fun getShouldAutoRefresh(): Single<Boolean> =
        Single.just<Boolean>(true)
    private var mCustomer: Customer? = null
    private lateinit var viewModel: JobListViewModel
    /**
     * Read only when onCreateAdapter builds the adapter, so a later showContactOptions call does
     * not reach an adapter already built.
     */
    private var showContactOptions = true

    constructor() : this(true)

    override fun onCreateSafely(savedInstanceState: Bundle?) {
        super.onCreateSafely(savedInstanceState)
        setInstructions(R.string.instructions_job_list)
        viewModel =
            ViewModelProvider(this, viewModelFactory).get(JobListViewModel::class.java).apply {
                observe(deleteJobLiveData, ::observeDeleteJob)
            }
        // loadJob has to run before the company name is set, because mCustomer stays null until
        // then; if no record is found, the label gets null text.
        loadJob()
        findViewById<TextView>(R.id.customer_company_name).text = mCustomer?.mCompanyName
        itemList?.setEmptyView(findViewById(R.id.item_list_empty))
    }

    /**
     * A null event or null content matches no branch, so the null written by clearLiveData after
     * the alert is ignored.
     */
    private fun observeDeleteJob(resource: Event<Resource<Void>>?) {
        val content = resource?.peekContent()
        when {
            content is Resource.Loading -> dialogUtil.showProgressDialog(
                this@JobListActivity,
                R.string.deleting_data
            )
            content is Resource.Success -> {
                dialogUtil.hideProgressDialog()
                refreshSearch()
            }
            content is Resource.Error -> {
                dialogUtil.hideProgressDialog()
                var error = content.throwable?.message
                // Falls back to the deleting_data_failed string when the throwable is missing or
                // has a null or empty message.
                if (error.isNullOrEmpty()) {
                    error = getString(R.string.deleting_data_failed)
                }
                dialogUtil.alert(this@JobListActivity, error) {
                    // Dismissing the alert resets the view model's value to null, so a later
                    // re-observation delivers null instead of the same error.
                    viewModel.clearLiveData()
                }
            }
        }
    }

    override fun onCreateAdapter(): AbstractDataAdapter<Customer> {
        // A null query takes the findAllActive path in searchQuery, so the adapter starts with
        // every active job of the customer.
        val cur = searchQuery(null)
        val list = LazyList(cur, database)
        return CustomerListAdapter(this@JobListActivity, list, false, showContactOptions)
    }

    fun showContactOptions(showContactOptions: Boolean) {
        this.showContactOptions = showContactOptions
    }

    private fun loadJob() {
        // The record is read again on every call, so after onGenericResult mCustomer and its mJobs
        // reflect the current database state.
        val guid = intent?.getStringExtra("CustomerGUID")
        mCustomer = database.getRecordForGuid(guid)
    }

    override fun setContentView() {
        setContentView(R.layout.activity_job_list)
    }

    /**
     * The result of this request comes back asynchronously through observeDeleteJob.
     */
    override fun deleteDataAsync(d: Customer) {
        viewModel.deleteJob(d)
    }

    override fun onAddNew() {
        val i = Intent(this, AddJobActivity::class.java)
        i.putExtra("CustomerGUID", mCustomer?.guid)
        fireGenericIntent(i)
    }

    override fun searchQuery(query: String?): Cursor? {
        // When TextUtil.isEmpty(query) is true, all active records for mCustomer are returned;
        // otherwise searchActive filters by the query. If CustomerDB.get() is null, the result is
        // null.
        return if (TextUtil.isEmpty(query)) CustomerDB.get()?.findAllActive(mCustomer) else CustomerDB.get()?.searchActive(query,mCustomer)
    }

    override fun onGenericResult(ok: Boolean, data: Intent?) {
        super.onGenericResult(ok, data)
        loadJob()
        // For example, with ok true, "Deleted" true and a reloaded mJobs that is empty, the
        // activity finishes with true; a null mJobs keeps it open.
        if (ok && data != null && data.getBooleanExtra("Deleted", false)) {
            if (mCustomer?.mJobs?.isEmpty() == true) finishActivity(true)
        }
    }

    companion object {
        /**
         * Only the guid travels in the intent; the record itself is read again from the database
         * in loadJob.
         */
        fun jobListForCustomer(ctx: Context, customer: Customer): Intent {
            return Intent(ctx, JobListActivity::class.java)
                .putExtra("CustomerGUID", customer.guid)
        }
    }
}
