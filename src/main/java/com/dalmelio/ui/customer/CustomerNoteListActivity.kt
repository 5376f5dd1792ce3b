package com.dalmelio.ui.customer

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.dalmelio.api.exceptions.APIException
import com.dalmelio.api.exceptions.ConnectionException
import com.dalmelio.base.extension.observe
import com.dalmelio.base.presentation.ui.Resource
import com.dalmelio.base.presentation.viewmodel.Event
import com.dalmelio.data.CustomerDB
import com.dalmelio.data.model.Customer
import com.dalmelio.data.model.CustomerNote
import com.dalmelio.nativeapp.R
import com.dalmelio.ui.base.AbstractBaseActivity
import com.dalmelio.util.ViewUtil

class CustomerNoteListActivity : AbstractBaseActivity() {
    private lateinit var adapter: CustomerNoteListAdapter
    private var mCustomer: Customer? = null
    private var mOriginalCustomer: Customer? = null
    private var mInvoiceGuid: String? = null
    private var mListView: ListView? = null
    private var mLoadingView: View? = null
    private lateinit var viewModel: CustomerNoteListViewModel

    /**
     * Menu items that setActiveSelection toggles: the chosen one gets the dark colour and every
     * other one the plain colour.
     */
    private val mSelections = intArrayOf(R.id.all_notes, R.id.job_notes)


    override fun onCreateSafely(savedInstanceState: Bundle?) {
        super.onCreateSafely(savedInstanceState)

        // Set the content view
        setContentView(R.layout.activity_customer_note_list)
        ViewUtil.setTitleText(R.string.customer_notes, this)
        ViewUtil.setViewText(R.id.item_instructions, R.string.instructions_customer_note_list, this)

        viewModel =
            ViewModelProvider(this, viewModelFactory)
                .get(CustomerNoteListViewModel::class.java)
        observe(this, viewModel.loadNotesLiveData) { observeLoadNotes(it) }

        // Load Record
        loadRecord()

        // List View
        mListView = findViewById<View>(R.id.item_list) as ListView
        mListView!!.emptyView = findViewById(R.id.item_list_empty)

        // Add button
        findViewById<View>(R.id.add_new).setOnClickListener { onAddClick() }

        // All Notes menu option
        findViewById<View>(R.id.all_notes)
            .setOnClickListener {
                onAllNotesClick()
                // Reload the list from the server
                loadNotes()
            }

        // Job Notes menu option
        findViewById<View>(R.id.job_notes)
            .setOnClickListener {
                onJobNotesClick()
                // Reload the list from the server
                loadNotes()
            }

        // Loading view
        mLoadingView = findViewById(R.id.loading)

        // See if we can hide the menu...
        val menu = findViewById<View>(R.id.menu) as LinearLayout
        // The menu shows only when the screen was opened for an invoice and the customer has a
        // parent. Otherwise only the customer's own notes are listed.
        if (!mInvoiceGuid.isNullOrEmpty() && !mCustomer?.mParentGuid.isNullOrEmpty()) {
            menu.visibility = View.VISIBLE
            // Select "All Notes"
            onAllNotesClick()
        } else {
            menu.visibility = View.GONE
            // Select "Job Notes"
            onJobNotesClick()
        }
    }

    override fun onInitSafely() {
        // Load the notes from the server
        loadNotes()
    }

    override fun onGenericResult(
        resultCode: Boolean,
        data: Intent?
    ) {
        // Reload the list from the server
        if (resultCode) {
            // Only a positive result from the screen launched by fireGenericIntent triggers a
            // reload.
            loadNotes()
        }
    }

    private fun loadRecord() {
        // Load the data
        val customerIntent = intent
        val customerGuid = customerIntent?.getStringExtra("CustomerGUID")
        mCustomer =
            CustomerDB.get()
                ?.getRecordForGuid(customerGuid)
        mOriginalCustomer = mCustomer
        mInvoiceGuid = customerIntent?.getStringExtra("InvoiceGUID")
    }

    private fun loadNotes() {
        // No request is made when no customer was found for the passed GUID or its guid is null.
        mCustomer?.guid?.let(viewModel::loadNotes)
    }

    private fun observeLoadNotes(event: Event<Resource<List<CustomerNote>>?>?) {
        when (val resource = event?.peekContent()) {
            is Resource.Loading<*> -> mLoadingView?.visibility = View.VISIBLE
            is Resource.Success -> {
                mLoadingView?.visibility = View.GONE
                // Load the adapter now that we're back from the server
                adapter.updateEntries(resource.data)
            }

            is Resource.Error -> {
                mLoadingView?.visibility = View.GONE
                // Connection failures and unknown errors get fixed strings, while API errors show
                // their own message. orEmpty turns a null message into an empty alert text.
                val errorMsg = when {
                    resource.throwable is ConnectionException -> getString(R.string.error_no_connectivity)
                    resource.throwable is APIException -> resource.throwable.message
                    else ->  getString(R.string.error_unknown_api_error)
                }.orEmpty()

                // Clearing on dismiss means a re-attached observer receives null and takes the
                // no-op branch instead of showing the same error again.
                dialogUtil.alert(this, errorMsg) { viewModel.clearLiveData() }
            }

            else -> {}
        }
    }

    private fun setAdapter(customer: Customer?) {
        // A fresh adapter is built on each menu switch so it is bound to the current mCustomer.
        adapter = CustomerNoteListAdapter(this, customer)
        val listView = findViewById<View>(R.id.item_list) as ListView
        listView.adapter = adapter
    }

    private fun onAllNotesClick() {
        // Highlight the right menu item
        setActiveSelection(R.id.all_notes)

        // From here on, loads, adds and the shown name use the parent record, because mCustomer is
        // switched to it while the original record is kept in mOriginalCustomer.
        if (!mOriginalCustomer?.mParentGuid.isNullOrEmpty()) {
            mCustomer = mOriginalCustomer?.parent
        }

        setAdapter(mCustomer)

        // Also update the UI.
        // Customer/company name
        findViewById<TextView>(R.id.customer_company_name).text = mCustomer?.mCompanyName
    }

    private fun onJobNotesClick() {
        // Highlight the right menu item
        setActiveSelection(R.id.job_notes)
        mCustomer = mOriginalCustomer

        setAdapter(mCustomer)

        // Also update the UI.
        // Customer/company name
        findViewById<TextView>(R.id.customer_company_name).text = mCustomer?.mCompanyName
    }

    private fun setActiveSelection(id: Int) {
        findViewById<View>(id).setBackgroundResource(R.color.iasap_dk_blue)

        for (item in mSelections) {
            if (item != id) {
                findViewById<View>(item).setBackgroundResource(R.color.iasap_blue)
            }
        }
    }

    private fun onAddClick() {
        // Fire off the intent to edit the note
        val editIntent = Intent(this@CustomerNoteListActivity, CustomerNoteEditActivity::class.java)
        // This is the current mCustomer, which is the parent while All Notes is chosen.
        editIntent.putExtra("CustomerGUID", mCustomer?.guid)
        editIntent.putExtra("InvoiceGUID", mInvoiceGuid)
        fireGenericIntent(editIntent)
    }
}
