/*
 * Edits a customer, or a job when the record has a parent GUID. The record is looked up by the
 * GUID in the intent and kept in the view model, and the base class's currentRecord reads and
 * writes it through the overrides at the end. The form is filled once on the first start. Save
 * copies the form back into that record and asks the view model to store it. Edit and delete
 * results arrive as event LiveData observed here: progress shows while loading, the activity
 * finishes with a result on success, and an alert on error clears the LiveData when it closes.
 */
package com.dalmelio.ui.customer

import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.dalmelio.base.extension.observe
import com.dalmelio.base.presentation.ui.Resource
import com.dalmelio.base.presentation.viewmodel.Event
import com.dalmelio.data.model.Address
import com.dalmelio.data.model.Contact
import com.dalmelio.data.model.Customer
import com.dalmelio.nativeapp.R
import com.dalmelio.util.Const
import com.dalmelio.util.TextUtil
import com.dalmelio.util.ViewUtil

class CustomerEditActivity : AbstractCustomerActivity(true, true, true) {

    private lateinit var viewModel: CustomerEditViewModel
    /**
     * Guards showCustomer so the form is filled from the record only once per activity instance.
     */
    private var formShown = false
    override fun onCreateSafely(savedInstanceState: Bundle?) {
        super.onCreateSafely(savedInstanceState)
        // Must be assigned before the observers and initCurrentRecord, since both read it.
        viewModel = ViewModelProvider(this, viewModelFactory)[CustomerEditViewModel::class.java]

        observe(viewModel.deleteCustomerLiveData, ::observeDeleteCustomer)
        observe(viewModel.editCustomerLiveData, ::observeEditCustomer)



        // Reads the "CustomerGUID" intent extra; the layout choice below depends on the record
        // this step stores.
        this.initCurrentRecord(intent.getStringExtra("CustomerGUID"))

        // A non-empty parent GUID marks a job; null or "" means a top-level customer, and each
        // gets its own title, layout and instructions.
        val parentGuid = viewModel.currentRecordCustomer?.mParentGuid
        if (parentGuid.isNullOrEmpty()) {
            ViewUtil.setTitleText(R.string.customer_edit, this)
            setContentView(R.layout.add_customer_or_edit_contact)
            ViewUtil.setViewText(R.id.item_instructions, R.string.instructions_customer_edit, this)
        }
        else {
            ViewUtil.setTitleText(R.string.job, this)
            setContentView(R.layout.activity_job_edit)
            ViewUtil.setViewText(R.id.item_instructions, R.string.instructions_job_edit, this)
        }

        // These views are looked up in whichever of the two layouts was just set.
        ViewUtil.setViewText(R.id.action, R.string.button_done, this)
        findViewById<View>(R.id.button_delete).setOnClickListener {
            this.onDeleteClick()
        }
    }

    private fun initCurrentRecord(guid: String?) {
        // When the database returns no record, the activity is finished and nothing is stored.
        val customer = this.database.getRecordForGuid(guid) ?: return this.finishActivity()
        // A record already held by the view model is kept, so edits captured into it are not
        // replaced by the database copy.
        if ( viewModel.currentRecordCustomer == null ) {
            // Set the current record.
            viewModel.currentRecordCustomer = customer
        }
    }

    override fun onStart() {
        super.onStart()
        // Fills the form from currentRecord only on the first start, so typed values survive
        // the activity becoming visible again.
        if (!formShown) {
            showCustomer()
            formShown = true
        }
    }

    /**
     * Observe the Edit LiveData
     *
     * @param editEventResource
     */
    private fun observeEditCustomer(editEventResource: Event<Resource<Customer>>?) {
        // peekContent reads the value without consuming it, so a value delivered again is acted on
        // again; the error branch clears the LiveData from the alert's callback.
        when (val resource = editEventResource?.peekContent()) {
            is Resource.Loading -> {
                // Buttons stay locked while saving; only the error branch unlocks them, because
                // success finishes the activity.
                lockEditButtons()
                dialogUtil.showProgressDialog(this, R.string.saving_data)
            }
            is Resource.Success -> {
                // The customer returned by the save replaces the edited one as the current record.
                currentRecord = resource.data
                dialogUtil.hideProgressDialog()
                if (usesEditorUI()) {
                    finishActivity(true, editDataTaskResult)
                }
            }
            is Resource.Error -> {
                dialogUtil.hideProgressDialog()
                unlockEditButtons()
                // A throwable message of "timeout" yields the failure text, a newline, then
                // "timeout"; a null or empty message yields the failure text alone.
                val message = if (resource?.throwable?.message.isNullOrEmpty()) {
                    getString(R.string.saving_data_failed)
                } else {
                    getString(R.string.saving_data_failed) + "\n" + resource?.throwable?.message
                }
                dialogUtil.alert(this, message) {
                    viewModel.clearEditCustomerLiveData()
                }
            }
            else -> {}
        }
    }

    private fun observeDeleteCustomer(deleteEventResource: Event<Resource<Void>>?) {
        // Unlike saving, deleting locks no buttons while it runs.
        when (val resource = deleteEventResource?.peekContent()) {
            is Resource.Loading -> {
                dialogUtil.showProgressDialog(this, R.string.deleting_data)
            }
            is Resource.Success -> {
                dialogUtil.hideProgressDialog()
                // The "Deleted" extra set to true lets the caller tell a deletion apart from an
                // edit, since both finish with a result.
                val intent = Intent()
                intent.putExtra("Deleted", true)
                finishActivity(true, intent)
            }
            is Resource.Error -> {
                dialogUtil.hideProgressDialog()
                val error = resource.throwable?.message
                // Here a non-empty error message replaces the generic text instead of being
                // appended to it.
                val message = if (error.isNullOrEmpty()) {
                    getString(R.string.deleting_data_failed)
                } else {
                    error
                }
                dialogUtil.alert(this, message) {
                    viewModel.clearDeleteCustomerLiveData()
                }
            }
            else -> {}
        }
    }

    /**
     * Copies the form into the current record in place, with no copy made; the record must be
     * non-null because of the !! below.
     */
    private fun captureCustomer() {
        val customer = currentRecord
        // The main contact is found through mContactGuid; a null GUID or an unmatched GUID leaves
        // contact null.
        val contact = customer!!.mContactGuid?.let { customer.findContactByGuid(it) } // Contact can be null here. We will handle this.

        // Capture data.
        val companyName = TextUtil.trim(ViewUtil.getViewText(R.id.company_name, this))
        val firstName = TextUtil.trim(ViewUtil.getViewText(R.id.first_name, this))
        val lastName = TextUtil.trim(ViewUtil.getViewText(R.id.last_name, this))
        val officePhone = TextUtil.trim(ViewUtil.getViewText(R.id.office_phone, this))
        val cellPhone = TextUtil.trim(ViewUtil.getViewText(R.id.cell_phone, this))
        val email = TextUtil.trim(ViewUtil.getViewText(R.id.email, this))

        // Whether all contact fields are empty.
        var contactIsEmpty = TextUtil.isEmpty(firstName)
        contactIsEmpty = contactIsEmpty && TextUtil.isEmpty(lastName)
        contactIsEmpty = contactIsEmpty && TextUtil.isEmpty(officePhone)
        contactIsEmpty = contactIsEmpty && TextUtil.isEmpty(cellPhone)
        contactIsEmpty = contactIsEmpty && TextUtil.isEmpty(email)

        // Main contact.
        val theContact = contact ?: Contact(null, customer.guid).also { customer.mContacts = arrayOf(it) }
        var billingAddress = theContact.mBillingAddress
        var shippingAddress = theContact.mShippingAddress

        // Addresses.
        if (billingAddress == null) {
            // Missing addresses are built with the contact's GUID and no data, so the form values
            // below always have a target.
            billingAddress = Address.fromAPI(Const.AddressType.Billing, theContact.guid, null)
        }
        if (shippingAddress == null) {
            shippingAddress = Address.fromAPI(Const.AddressType.Shipping, theContact.guid, null)
        }

        // If it is a top level customer capture billing address also.
        if (customer.parent == null) {
            billingAddress.mAddr1 = TextUtil.trim(ViewUtil.getViewText(R.id.billing_address_1, this))
            billingAddress.mAddr2 = TextUtil.trim(ViewUtil.getViewText(R.id.billing_address_2, this))
            billingAddress.mCity = TextUtil.trim(ViewUtil.getViewText(R.id.billing_city, this))
            billingAddress.mState = TextUtil.trim(ViewUtil.getViewText(R.id.billing_state, this))
            billingAddress.mPostalCode = TextUtil.trim(ViewUtil.getViewText(R.id.billing_postal, this))
            if (billingAddress.isEmpty) {
            }
        }
        shippingAddress.mAddr1 = TextUtil.trim(ViewUtil.getViewText(R.id.shipping_address_1, this))
        shippingAddress.mAddr2 = TextUtil.trim(ViewUtil.getViewText(R.id.shipping_address_2, this))
        shippingAddress.mCity = TextUtil.trim(ViewUtil.getViewText(R.id.shipping_city, this))
        shippingAddress.mState = TextUtil.trim(ViewUtil.getViewText(R.id.shipping_state, this))
        shippingAddress.mPostalCode = TextUtil.trim(ViewUtil.getViewText(R.id.shipping_postal, this))
        if (shippingAddress.isEmpty) {
        }

        // The customer.
        customer.mCompanyName = companyName

        // The contact.
        theContact.mFirstName = firstName
        theContact.mLastName = lastName
        theContact.mPhone = officePhone
        theContact.mMobile = cellPhone
        theContact.mEmail = email

        // The addresses.
        theContact.mBillingAddress = billingAddress
        theContact.mShippingAddress = shippingAddress
    }

    override fun onCaptureData(): Boolean {
        // The base class's capture runs first, and the customer is captured only when it returns
        // true; false stops the save.
        return if (super.onCaptureData()) {
            captureCustomer()
            return true
        } else {
            false
        }
    }

    /**
     * Delete the customer.
     *
     */
    private fun onDeleteClick() {
        // Show confirmation dialog.
        val alert = AlertDialog.Builder(this)
        alert.setTitle(R.string.alert_delete_title)
        alert.setMessage(R.string.alert_delete_message)
        // Deletion starts only on Yes; No just closes the dialog.
        alert.setPositiveButton(R.string.yes) { _, _ ->
            // Delete the current record.
            viewModel.deleteCustomer(currentRecord)
        }
        alert.setNegativeButton(R.string.no, null)
        val dialog = alert.create()
        dialog.show()
    }

    /**
     * Show the customer.
     */
    private fun showCustomer() {
        // Each read is null-safe, so a null record leaves the fields empty instead of crashing.
        val customer = currentRecord
        val contact = customer?.contact
        val parentGuid = customer?.mParentGuid

        // If a Job.
        val isJob = !parentGuid.isNullOrEmpty()
        // Jobs show the parent's company name; top-level customers hide that field.
        if (isJob) {
            val companyName = customer?.parent?.mCompanyName
            ViewUtil.setViewText(R.id.parent_company_name, companyName, this)
        } else {
            ViewUtil.showView(R.id.parent_company_name, View.GONE, this)
        }
        ViewUtil.setViewText(R.id.company_name, customer?.mCompanyName, this)
        if (contact != null) {
            ViewUtil.setViewText(R.id.first_name, contact.mFirstName, this)
            ViewUtil.setViewText(R.id.last_name, contact.mLastName, this)
            ViewUtil.setViewText(R.id.office_phone, contact.mPhone, this)
            ViewUtil.setViewText(R.id.cell_phone, contact.mMobile, this)
            // The form shows primaryEmail, while captureCustomer writes the field back into
            // mEmail.
            ViewUtil.setViewText(R.id.email, contact.primaryEmail, this)
            val billingAddress = contact.mBillingAddress
            // Jobs hide the billing section, matching captureCustomer, which skips billing for a
            // record with a parent.
            if (isJob) {
                ViewUtil.showView(R.id.billing_address, View.GONE, this)
            } else if (billingAddress != null) {
                ViewUtil.setViewText(R.id.billing_address_1, billingAddress.mAddr1, this)
                ViewUtil.setViewText(R.id.billing_address_2, billingAddress.mAddr2, this)
                ViewUtil.setViewText(R.id.billing_city, billingAddress.mCity, this)
                ViewUtil.setViewText(R.id.billing_state, billingAddress.mState, this)
                ViewUtil.setViewText(R.id.billing_postal, billingAddress.mPostalCode, this)
            }
            val shippingAddress = contact.mShippingAddress
            if (shippingAddress != null) {
                ViewUtil.setViewText(R.id.shipping_address_1, shippingAddress.mAddr1, this)
                ViewUtil.setViewText(R.id.shipping_address_2, shippingAddress.mAddr2, this)
                ViewUtil.setViewText(R.id.shipping_city, shippingAddress.mCity, this)
                ViewUtil.setViewText(R.id.shipping_state, shippingAddress.mState, this)
                ViewUtil.setViewText(R.id.shipping_postal, shippingAddress.mPostalCode, this)
            }
        } else {
            // With no contact, billing is hidden and the shipping fields stay blank; on save,
            // captureCustomer creates the contact and both addresses.
            ViewUtil.showView(R.id.billing_address, View.GONE, this)
        }
    }

    /**
     * The keyboard is hidden first; saving happens only in editor mode and only when capture
     * succeeds.
     */
    override fun onSaveClick() {

        // Hide the soft keyboard.
        hideSoftKeyboard()

        // On create or change.
        if (usesEditorUI()) {
            if (this.onCaptureData())
                viewModel.editCustomer()
        }
    }

    /**
     * The record lives in the view model, so it outlasts recreation of the activity, such as on a
     * configuration change.
     */
    override fun getCurrentRecord(): Customer? =
        viewModel.currentRecordCustomer
    override fun setCurrentRecord(customer: Customer?) {
        viewModel.currentRecordCustomer = customer
    }
}
