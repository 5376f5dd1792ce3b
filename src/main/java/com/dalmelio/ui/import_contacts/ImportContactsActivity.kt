/*
 * Lets the user pick device contacts and save them as customers, starting with a READ_CONTACTS
 * check that either queries contacts at once or shows a disclosure dialog and then the system
 * permission request. A denied request offers the app settings screen, and the permission is
 * checked again when that screen returns. Contacts arrive through the view model's query LiveData
 * and fill a checkbox list backed by the nested adapter. On save, the checked rows are captured
 * into mCapturedData and passed to the view model, whose edit-data LiveData drives the progress
 * dialog, then either finishing the screen or showing an error alert.
 */
package com.dalmelio.ui.import_contacts

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.CheckBox
import android.widget.ListView
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import com.dalmelio.base.extension.observe
import com.dalmelio.base.presentation.ui.Resource
import com.dalmelio.base.presentation.viewmodel.Event
import com.dalmelio.data.CustomerDB
import com.dalmelio.data.model.Customer
import com.dalmelio.nativeapp.R
import com.dalmelio.ui.base.AbstractEditDataActivity
import com.dalmelio.util.IntentUtil
import com.dalmelio.util.ViewUtil

class ImportContactsActivity :
        AbstractEditDataActivity<Customer>(CustomerDB.get(), false, true) {
    /**
     * Assigned in onCreateSafely; the permission callbacks and onInitSafely call into it, so they
     * rely on that assignment having happened first.
     */
    private lateinit var viewModel: ImportContactsViewModel

    /**
     * Holds the customers captured by onCaptureData for onSaveClick, and goes back to null once
     * saving succeeds or fails.
     */
    @get:Synchronized
    @set:Synchronized
    private var mCapturedData: Array<Customer?>? = null

    override fun onCreateSafely(savedInstanceState: Bundle?) {
        // viewModelFactory!! throws NullPointerException if no factory is available when the
        // screen is created.
        viewModel =
                ViewModelProvider(this, viewModelFactory!!)
                        .get(ImportContactsViewModel::class.java)
                        .also { viewModel ->
                            observe(this, viewModel.queryContactsLiveData) { resource ->
                                observeQueryContacts(resource)
                            }
                            observe(this, viewModel.editDataLiveData) { resource ->
                                observeEditData(resource)
                            }
                        }

        // Observers are set up before the super-class's onCreateSafely(...) runs.
        super.onCreateSafely(savedInstanceState)

        setContentView(R.layout.activity_import_contacts)

        ViewUtil.setTitleText(R.string.import_contacts, this)
        ViewUtil.setViewText(R.id.item_instructions, R.string.instructions_import_contacts, this)

        findViewById<View>(R.id.button_select_all)?.setOnClickListener { onSelectAllClick() }

        // A missing extra or any other caller value leaves the cancel button visible.
        if (intent.getStringExtra("caller") == "login") {
            // When called from the login screen, hide this button.
            findViewById<View>(R.id.button_cancel).visibility = View.INVISIBLE
        }
    }

    /**
     * Starts contact loading through the permission check, so the list only fills once
     * READ_CONTACTS is granted.
     */
    override fun onInitSafely() {
        checkImportContactsPermissions()
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        // Runs after super.onPostCreate so this label is applied after the base class's
        // post-create work.
        ViewUtil.setViewText(R.id.action, R.string.button_import, this)
    }

    private fun observeQueryContacts(resource: Event<out Resource<List<Customer>?>>?) {
        // A null event or null content falls through to else and changes nothing.
        when (val r = resource?.peekContent()) {
            is Resource.Loading -> {
                // Do nothing while loading; just wait until success or failure.
            }
            is Resource.Success -> {
                // When the result data is null the adapter is null, which empties the list, and a
                // later save then captures nothing.
                val adapter: CustomerListAdapter? =
                        r.data?.toTypedArray()?.let { customers ->
                            CustomerListAdapter(customers)
                        }
                findViewById<ListView>(R.id.item_list).adapter = adapter
            }
            is Resource.Error -> {
                // Nothing to do on error.
            }
            else -> {}
        }
    }

    private fun observeEditData(resource: Event<out Resource<out Customer>?>?) {
        when (val r = resource?.peekContent()) {
            is Resource.Loading -> {
                // Locking the edit buttons while saving keeps the user from starting a second
                // save.
                lockEditButtons()
                dialogUtil.showProgressDialog(this, R.string.saving_data)
            }
            is Resource.Success -> {
                unlockEditButtons()
                dialogUtil.hideProgressDialog()
                // Clears the captured selection so it is not reused after this save.
                mCapturedData = null
                finishActivity(true, editDataTaskResult)
            }
            is Resource.Error -> {
                unlockEditButtons()
                dialogUtil.hideProgressDialog()
                mCapturedData = null
                // For example, a throwable message "timeout" gives the failure text, a newline and
                // "timeout"; a null or empty message gives only the failure text.
                val message =
                        r.throwable?.message?.takeIf { it.isNotEmpty() }?.let {
                            getString(R.string.saving_data_failed) + "\n${it}"
                        } ?: getString(R.string.saving_data_failed)
                // The alert's callback asks the view model to clear its edit-data state.
                dialogUtil.alert(this, message) { viewModel.clearEditDataLiveData() }
            }
            else -> {}
        }
    }

    /**
     * With the permission already granted the query starts right away; otherwise the disclosure
     * dialog must be answered first.
     */
    private fun checkImportContactsPermissions() {
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.READ_CONTACTS) !=
                        PackageManager.PERMISSION_GRANTED
        ) {
            showProminentDisclosure()
        } else {
            viewModel.queryContacts()
        }
    }

    private fun showProminentDisclosure() {
        AlertDialog.Builder(this)
                .setTitle(getString(R.string.read_contacts_permission_prominent_disclosure_title))
                .setMessage(
                        getString(R.string.read_contacts_permission_prominent_disclosure_message),
                )
                .setNegativeButton(android.R.string.cancel) { dialog, _ ->
                    dialog.dismiss()
                    // Declining the disclosure closes the screen without ever asking for the
                    // permission.
                    finishActivity()
                }
                .setPositiveButton(android.R.string.ok) { _, _ ->
                    requestPermissions(
                            arrayOf(android.Manifest.permission.READ_CONTACTS),
                            PERMISSIONS_REQUEST_READ_CONTACTS,
                    )
                }
                .show()
    }

    override fun onRequestPermissionsResult(
            requestCode: Int,
            permissions: Array<String>,
            grantResults: IntArray,
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Other request codes are left to the base class handling done by super.
        if (requestCode == PERMISSIONS_REQUEST_READ_CONTACTS) {
            // An empty grantResults, as happens when the request is interrupted, is treated as a
            // denial.
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Permission granted, query contacts.
                viewModel.queryContacts()
            } else {
                // Permission denied.
                showPermissionDeniedDialog()
            }
        }
    }

    private fun showPermissionDeniedDialog() {
        AlertDialog.Builder(this)
                .setTitle(getString(R.string.read_contacts_permission_denied_title))
                .setMessage(getString(R.string.read_contacts_permission_denied_message))
                .setNegativeButton(android.R.string.cancel) { dialog, _ ->
                    dialog.dismiss()
                    // Declining here also closes the screen.
                    finishActivity()
                }
                .setPositiveButton(getString(R.string.settings)) { _, _ ->
                    startActivityForResult(
                            IntentUtil.APPLICATION_DETAILS_SETTINGS_INTENT,
                            SETTINGS_REQUEST_CODE,
                    )
                }
                .show()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == SETTINGS_REQUEST_CODE) {
            // The permission is re-read because the settings result code does not say whether it
            // was granted; if it is still missing, nothing happens and the list stays empty.
            if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.READ_CONTACTS) ==
                            PackageManager.PERMISSION_GRANTED
            ) {
                viewModel.queryContacts()
            }
        }
    }

    override fun onSaveClick() {
        if (onCaptureData()) {
            // The !! relies on onCaptureData having just stored a non-null array whenever it
            // returns true.
            viewModel.editData(mCapturedData!!)
        }
    }

    override fun onCaptureData(): Boolean {
        // The nullable cast gives null when the list has no adapter yet, so the capture fails.
        val selected =
                findViewById<ListView>(R.id.item_list).let { listView ->
                    (listView.adapter as CustomerListAdapter?)?.getSelected()
                }
        mCapturedData = selected
        return selected != null
    }

    private fun onSelectAllClick() {
        findViewById<ListView>(R.id.item_list).let { listView ->
            listView.adapter?.let { adapter ->
                (adapter as CustomerListAdapter).selectAll()
                // Asks the list to lay out again after the selection flags have changed.
                listView.requestLayout()
            }
        }
    }

    /**
     * Keeps the loaded customers and a selection flag for each row, with the same index used in
     * both arrays.
     */
    private class CustomerListAdapter(private val mCustomers: Array<Customer>) : BaseAdapter() {
        /**
         * Index i here is the checked state of mCustomers[i].
         */
        val mSelected = BooleanArray(mCustomers.size)

        init {
            // Clears all flags, which a new BooleanArray already holds as false.
            selectAll(false)
        }

        override fun getCount(): Int {
            return mCustomers.size
        }

        fun getCustomer(position: Int): Customer? {
            // Out-of-range positions return null instead of throwing.
            return if ((position in 0 until count)) mCustomers[position] else null
        }

        override fun getItem(position: Int): Any? {
            return getCustomer(position)
        }

        override fun getItemId(position: Int): Long {
            return position.toLong()
        }

        /**
         * Two passes: count the selected rows, then copy them in list order. For example,
         * mSelected [true, false, true] gives selectedCount 2 and returns [c0, c2]. Returns null, not an
         * empty array, when nothing is selected.
         */
        fun getSelected(): Array<Customer?>? {
            var selectedCount = 0
            for (b in mSelected) {
                if (b) {
                    ++selectedCount
                }
            }
            if (selectedCount > 0) {
                val selected = arrayOfNulls<Customer>(selectedCount)
                var index = 0
                var position = 0
                for (b in mSelected) {
                    if (b) {
                        selected[index++] = mCustomers[position]
                    }
                    ++position
                }
                return selected
            }
            return null
        }

        /**
         * Any out-of-range position reads as not selected.
         */
        private fun getSelected(position: Int): Boolean {
            return (position >= 0 &&
                    position < mSelected.size &&
                    mSelected[position])
        }

        /**
         * Writes for positions outside the array are ignored.
         */
        private fun setSelected(position: Int, bSelected: Boolean) {
            if ((position >= 0 &&
                            position < mSelected.size)
            ) {
                mSelected[position] = bSelected
            }
        }

        override fun getView(position: Int, cv: View?, parent: ViewGroup): View {
            val customer = getCustomer(position)

            // A recycled row is reused as a CheckBox; otherwise a new one is inflated from the
            // item layout.
            val checkBox =
                    cv?.let {
                        it as CheckBox
                    }
                            ?: run {
                                (parent.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)
                                                as LayoutInflater)
                                        .inflate(R.layout.import_contacts_list_item, null)
                                        as CheckBox
                            }

            // The tag carries the row position, so the listener writes to the row this view
            // currently shows, not the row it was first made for.
            checkBox.tag = position
            checkBox.text = customer?.mCompanyName
            // The state is read now, but the posted block applies it later, so a change made
            // before that block runs is not reflected.
            val isSelected = getSelected(position)
            // Removing the old listener first stops a recycled checkbox from writing into another
            // row's flag.
            checkBox.setOnCheckedChangeListener(null)
            // The listener is attached before isChecked is set, so setting it writes the same
            // value back. For example, row 3 with a false flag writes false to mSelected[3] if the
            // box state changes.
            checkBox.post {
                checkBox.setOnCheckedChangeListener { buttonView, bChecked ->
                    val pos = buttonView.tag as Int
                    setSelected(pos, bChecked)
                }
                checkBox.isChecked = isSelected
            }

            return checkBox
        }

        fun selectAll() {
            // Marks every row selected and notifies the list so rows on screen rebind with their
            // boxes checked.
            selectAll(true)
            this.notifyDataSetChanged()
        }

        private fun selectAll(bSelected: Boolean) {
            for (ii in mSelected.indices) {
                mSelected[ii] = bSelected
            }
        }
    }

    companion object {
        /**
         * These two codes tell the permission callback and the settings result apart from other
         * requests.
         */
        private const val PERMISSIONS_REQUEST_READ_CONTACTS = 100
        private const val SETTINGS_REQUEST_CODE = 1001
    }
}
