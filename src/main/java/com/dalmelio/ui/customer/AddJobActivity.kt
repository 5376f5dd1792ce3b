/*
 * Creates a job under an existing customer: the parent's guid arrives in the CustomerGUID extra,
 * the parent is loaded to show its company name, and a Customer built from that guid becomes the
 * current record, which is kept in the view model. On save, onCaptureData lets the base class
 * capture its fields, then captureContact fills in the record's contact and addresses from the
 * form. If CustomerDB already holds a record with the current record's guid, the activity finishes
 * with that guid instead of saving. Otherwise addJob runs, and observeAddJob shows progress,
 * finishes on success or shows an alert on error.
 */
package com.dalmelio.ui.customer

import android.content.Intent
import android.os.Bundle

import androidx.lifecycle.ViewModelProvider

import com.dalmelio.base.extension.observe
import com.dalmelio.base.presentation.ui.Resource
import com.dalmelio.base.presentation.viewmodel.Event
import com.dalmelio.data.CustomerDB
import com.dalmelio.data.model.Address
import com.dalmelio.data.model.Contact
import com.dalmelio.data.model.Customer
import com.dalmelio.nativeapp.R
import com.dalmelio.util.Const
import com.dalmelio.util.TextUtil
import com.dalmelio.util.ViewUtil

class AddJobActivity : AbstractCustomerActivity(false, true, true) {
    private lateinit var viewModel: AddJobViewModel
    private var guid: String? = null

    override fun onCreateSafely(savedInstanceState: Bundle?) {
        super.onCreateSafely(savedInstanceState)
        setContentView(R.layout.activity_job_edit)

        viewModel =
            ViewModelProvider(this, viewModelFactory).get(AddJobViewModel::class.java)
        observe(viewModel.addJobLiveData, ::observeAddJob)

        // When the extra is missing, guid stays null and the parent lookup, instructions, title
        // and label setup are all skipped.
        guid = intent?.getStringExtra("CustomerGUID")
        guid?.let {
            val parent: Customer? =
                getDatabase().getRecordForGuid(it)
            ViewUtil.setViewText(
                R.id.item_instructions,
                R.string.instructions_job_edit,
                this
            )
            ViewUtil.setViewText(
                R.id.parent_company_name,
                parent?.mCompanyName,
                this
            )
            ViewUtil.setTitleText(R.string.new_job, this)
            ViewUtil.setViewText(
                R.id.company_label,
                R.string.label_job_name,
                this
            )
        }
        // The delete button is hidden whether or not a guid was passed.
        ViewUtil.hideView(R.id.button_delete, this)
    }

    override fun onInitSafely() {
        // Assigning currentRecord goes through setCurrentRecord below, so the new record is stored
        // in the view model.
        currentRecord = Customer(null, guid)
    }

    private fun observeAddJob(result : Event<out Resource<Customer>>?) {
        // response is null after clearLiveData, which falls into the else branch and does nothing.
        val response = result?.peekContent()
        when(response) {
            is Resource.Loading -> {
                dialogUtil.showProgressDialog(this, R.string.saving_data)
            }
            is Resource.Success -> {
                currentRecord = response.data
                dialogUtil.hideProgressDialog()
                // editDataTaskResult builds its Intent from currentRecord, which was just set to
                // response.data, so the saved record's guid is returned.
                finishActivity(true, editDataTaskResult)
            }
            is Resource.Error -> {
                // Edit buttons are re-enabled so the user can retry the save.
                unlockEditButtons()
                dialogUtil.hideProgressDialog()
                val error = response.throwable?.message
                // A null or empty message shows only the saving_data_failed text; for example, a
                // message of "Timeout" shows that text, a newline, then "Timeout".
                val message = if( error.isNullOrEmpty() ) {
                    getString(R.string.saving_data_failed)
                } else {
                    "${getString(R.string.saving_data_failed)}\n${error}"
                }
                dialogUtil.alert(this, message) {
                    // Clearing on dismiss keeps the same Error from raising the alert again when
                    // the LiveData is observed anew.
                    viewModel.clearLiveData()
                }
            }
            else -> {}
        }
    }

    override fun onSaveClick() {
        hideSoftKeyboard()
        // addJob runs only on a true result; onCaptureData returns false both when capture fails
        // and when it has already finished the activity for a duplicate.
        if (onCaptureData()) {
            viewModel.addJob()
        }
    }

    private fun captureContact(parent: Customer) {

        val firstName = TextUtil.trim(ViewUtil.getViewText(R.id.first_name, this))
        val lastName = TextUtil.trim(ViewUtil.getViewText(R.id.last_name, this))
        val officePhone = TextUtil.trim(ViewUtil.getViewText(R.id.office_phone, this))
        val cellPhone = TextUtil.trim(ViewUtil.getViewText(R.id.cell_phone, this))
        val email = TextUtil.trim(ViewUtil.getViewText(R.id.email, this))

        // This starts true only when all five contact fields are blank; a non-empty billing
        // address later turns it false.
        var bEmptyContact: Boolean =
            TextUtil.isEmpty(firstName) && TextUtil.isEmpty(lastName) && TextUtil.isEmpty(officePhone) && TextUtil.isEmpty(
                cellPhone
            ) && TextUtil.isEmpty(email)


        // An existing contact is edited in place; missing addresses are built from its guid, which
        // is null when the record has no contact.
        var contact = parent.contact
        val guid = contact?.guid
        var billAddr = contact?.mBillingAddress ?: Address.fromAPI(Const.AddressType.Billing, guid, null)
        var shipAddr = contact?.mShippingAddress ?: Address.fromAPI(Const.AddressType.Shipping, guid, null)

        billAddr?.run {
            mAddr1 =
                TextUtil.trim(ViewUtil.getViewText(R.id.billing_address_1, this@AddJobActivity))
            mAddr2 =
                TextUtil.trim(ViewUtil.getViewText(R.id.billing_address_2, this@AddJobActivity))
            mCity =
                TextUtil.trim(ViewUtil.getViewText(R.id.billing_city, this@AddJobActivity))
            mState =
                TextUtil.trim(ViewUtil.getViewText(R.id.billing_state, this@AddJobActivity))
            mPostalCode =
                TextUtil.trim(ViewUtil.getViewText(R.id.billing_postal, this@AddJobActivity))
            // Only the billing address feeds bEmptyContact; the shipping address is checked
            // separately below.
            if (!this.isEmpty) {
                bEmptyContact = false
            }
        }

        shipAddr?.run {
            mAddr1 =
                TextUtil.trim(ViewUtil.getViewText(R.id.shipping_address_1, this@AddJobActivity))
            mAddr2 =
                TextUtil.trim(ViewUtil.getViewText(R.id.shipping_address_2, this@AddJobActivity))
            mCity =
                TextUtil.trim(ViewUtil.getViewText(R.id.shipping_city, this@AddJobActivity))
            mState =
                TextUtil.trim(ViewUtil.getViewText(R.id.shipping_state, this@AddJobActivity))
            mPostalCode =
                TextUtil.trim(ViewUtil.getViewText(R.id.shipping_postal, this@AddJobActivity))
        }

        // Nothing was entered: the record gets no contact
        if (shipAddr?.isEmpty == true && bEmptyContact) {
            parent.mContacts = null
            return
        }

        // With no existing contact, a new one tied to the record's guid becomes the only entry in
        // mContacts.
        if (contact == null) {
            contact = Contact(null, parent.guid)
            parent.mContacts = arrayOf(contact)
        }
        contact.mFirstName = firstName
        contact.mLastName = lastName
        contact.mPhone = officePhone
        contact.mMobile = cellPhone
        contact.mEmail = email
        // Blank addresses are stored as null rather than as empty objects.
        contact.mBillingAddress = if (billAddr?.isEmpty == true) null else billAddr
        contact.mShippingAddress = if (shipAddr?.isEmpty == true) null else shipAddr
    }

    override fun onCaptureData(): Boolean {
        var bSuccess = false
        currentRecord?.run {
            // captureContact runs only after the base capture succeeds, so bSuccess mirrors that
            // result.
            if (super.onCaptureData()) {
                captureContact(this)
                bSuccess = true
            }
        }

        // A stored record with the same guid is returned instead of saving again
        val parent = currentRecord?.let { CustomerDB.get()?.getRecordForGuid(it.guid) }
        parent?.run {
            // Returning false here stops onSaveClick from calling addJob, whatever bSuccess was.
            finishActivity(true, getDuplDataResult(parent.guid))
            return@onCaptureData false
        }
        return bSuccess
    }

    /**
     * The result uses the same CustomerGUID key that the activity reads from its launching intent.
     */
    protected fun getDuplDataResult(guid: String?): Intent {
        return Intent().apply {
            putExtra("CustomerGUID", guid)
        }
    }

    override fun getEditDataTaskResult(): Intent = getDuplDataResult(currentRecord?.guid)


    /**
     * The current record lives in the view model rather than in the activity, so the getter and
     * setter both go through viewModel.
     */
    override fun getCurrentRecord(): Customer? =
        viewModel.currentRecordCustomer
    override fun setCurrentRecord(value: Customer?) {
        viewModel.currentRecordCustomer = value
    }
}
