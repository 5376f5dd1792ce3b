/*
 * Builds a new customer from an entry form and saves it through AddCustomerViewModel. The record
 * being edited lives in the view model and is reached through getCurrentRecord and
 * setCurrentRecord; onInitSafely starts it as an empty Customer. On save, onCaptureData fills the
 * record from the form, fills or drops its contact, and looks for an existing customer with the
 * same company name. Only when that check passes does addCustomer run, and observeAddCustomer
 * reacts to its loading, success and error states. Both exit paths return a customer GUID under
 * the same intent extra key.
 */
package com.dalmelio.ui.customer

import android.content.Intent
import android.os.Bundle
import android.view.View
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

class AddCustomerActivity : AbstractCustomerActivity(false, true, false) {

    private lateinit var viewModel: AddCustomerViewModel

    override fun onCreateSafely(savedInstanceState: Bundle?) {
        super.onCreateSafely(savedInstanceState)
        ViewUtil.setTitleText(R.string.new_customer, this)
        setContentView(R.layout.add_customer_or_edit_contact)
        ViewUtil.setViewText(R.id.item_instructions, R.string.instructions_customer_new, this)

        viewModel = ViewModelProvider(this, viewModelFactory).get(AddCustomerViewModel::class.java)
        observe(viewModel.addCustomerLiveData, ::observeAddCustomer)
        
        ViewUtil.hideView(R.id.button_delete, this)

        val btnCopy = findViewById<View>(R.id.button_copy_billing)
        // Overwrites each of the five shipping fields with the matching billing field, blank ones
        // included.
        btnCopy.setOnClickListener {
            ViewUtil.setViewText(R.id.shipping_address_1, ViewUtil.getViewText(R.id.billing_address_1, this), this)
            ViewUtil.setViewText(R.id.shipping_address_2, ViewUtil.getViewText(R.id.billing_address_2, this), this)
            ViewUtil.setViewText(R.id.shipping_city, ViewUtil.getViewText(R.id.billing_city, this), this)
            ViewUtil.setViewText(R.id.shipping_state, ViewUtil.getViewText(R.id.billing_state, this), this)
            ViewUtil.setViewText(R.id.shipping_postal, ViewUtil.getViewText(R.id.billing_postal, this), this)
        }
        
        btnCopy.visibility = View.VISIBLE
    }

    override fun onInitSafely() {
        val customer = Customer(null, null)
        setCurrentRecord(customer)
    }

    private fun observeAddCustomer(resource: Event<Resource<Customer>>?) {
        val result = resource?.peekContent()
        // A null event, or any state other than these three, falls through to the empty branch.
        when (result) {
            is Resource.Loading -> {
                dialogUtil.showProgressDialog(this, R.string.saving_data)
            }
            is Resource.Success -> {
                setCurrentRecord(result.data)
                dialogUtil.hideProgressDialog()
                // Success ends the activity only in editor mode, returning the saved customer's
                // GUID.
                if (usesEditorUI()) {
                    finishActivity(true, getEditDataTaskResult())
                }
            }
            is Resource.Error -> {
                unlockEditButtons()
                dialogUtil.hideProgressDialog()
                
                val err = result.throwable?.message
                // If the throwable message is "timeout", the text is the failure string, a
                // newline, then "timeout". A null or empty message gives the failure string alone.
                val message = if (err.isNullOrEmpty()) {
                    getString(R.string.saving_data_failed)
                } else {
                    val msg = getString(R.string.saving_data_failed)
                    "$msg\n$err"
                }
                
                dialogUtil.alert(this, message) {
                    viewModel.clearLiveData()
                }
            }
            else -> {}
        }
    }

    override fun onSaveClick() {
        hideSoftKeyboard()
        // addCustomer runs only when capture succeeds. onCaptureData also returns false after it
        // has already finished the activity for a duplicate name.
        if (onCaptureData()) {
            viewModel.addCustomer()
        }
    }

    private fun captureContact(customer: Customer) {
        val contactFirst = TextUtil.trim(ViewUtil.getViewText(R.id.first_name, this))
        val contactLast = TextUtil.trim(ViewUtil.getViewText(R.id.last_name, this))
        val contactOffice = TextUtil.trim(ViewUtil.getViewText(R.id.office_phone, this))
        val contactCell = TextUtil.trim(ViewUtil.getViewText(R.id.cell_phone, this))
        val contactEmail = TextUtil.trim(ViewUtil.getViewText(R.id.email, this))
        
        // Starts true only when all five contact fields are blank. A non-empty billing or shipping
        // address below sets it back to false.
        var allEmpty = TextUtil.isEmpty(contactFirst) && TextUtil.isEmpty(contactLast) && TextUtil.isEmpty(contactOffice) && TextUtil.isEmpty(contactCell) && TextUtil.isEmpty(contactEmail)

        val contact = customer.contact
        val contactGUID: String?
        var contactBilling: Address? = null
        var contactShipping: Address? = null
        
        if (contact != null) {
            contactGUID = contact.guid
            contactBilling = contact.mBillingAddress
            contactShipping = contact.mShippingAddress
        } else {
            contactGUID = null
        }
        
        // An existing contact's addresses are reused and overwritten. Missing ones are created
        // with the contact GUID, which is null when there is no contact yet.
        if (contactBilling == null) {
            contactBilling = Address.fromAPI(Const.AddressType.Billing, contactGUID, null)
        }
        if (contactShipping == null) {
            contactShipping = Address.fromAPI(Const.AddressType.Shipping, contactGUID, null)
        }

        contactBilling.mAddr1 = TextUtil.trim(ViewUtil.getViewText(R.id.billing_address_1, this))
        contactBilling.mAddr2 = TextUtil.trim(ViewUtil.getViewText(R.id.billing_address_2, this))
        contactBilling.mCity = TextUtil.trim(ViewUtil.getViewText(R.id.billing_city, this))
        contactBilling.mState = TextUtil.trim(ViewUtil.getViewText(R.id.billing_state, this))
        contactBilling.mPostalCode = TextUtil.trim(ViewUtil.getViewText(R.id.billing_postal, this))
        if (!contactBilling.isEmpty()) allEmpty = false

        contactShipping.mAddr1 = TextUtil.trim(ViewUtil.getViewText(R.id.shipping_address_1, this))
        contactShipping.mAddr2 = TextUtil.trim(ViewUtil.getViewText(R.id.shipping_address_2, this))
        contactShipping.mCity = TextUtil.trim(ViewUtil.getViewText(R.id.shipping_city, this))
        contactShipping.mState = TextUtil.trim(ViewUtil.getViewText(R.id.shipping_state, this))
        contactShipping.mPostalCode = TextUtil.trim(ViewUtil.getViewText(R.id.shipping_postal, this))
        if (!contactShipping.isEmpty()) allEmpty = false

        // No contact data entered at all: drop the contact list entirely
        if (allEmpty) {
            customer.mContacts = null
        } else {
            // With no contact yet, a new Contact linked to the customer GUID becomes the only
            // entry in mContacts. An existing contact is edited in place.
            var currentContact = contact
            if (currentContact == null) {
                currentContact = Contact(null, customer.guid)
                customer.mContacts = arrayOf(currentContact)
            }
            currentContact.mFirstName = contactFirst
            currentContact.mLastName = contactLast
            currentContact.mPhone = contactOffice
            currentContact.mMobile = contactCell
            currentContact.mEmail = contactEmail
            // Addresses whose fields all came out empty are stored as null rather than as blank
            // Address objects.
            currentContact.mBillingAddress = if (contactBilling.isEmpty()) null else contactBilling
            currentContact.mShippingAddress = if (contactShipping.isEmpty()) null else contactShipping
        }
    }

    override fun onCaptureData(): Boolean {
        var isOk = false
        val customer = getCurrentRecord()
        
        if (customer != null) {
            // Contact fields are read only after the base class capture succeeds.
            isOk = super.onCaptureData()
            if (isOk) {
                captureContact(customer)
            }
        }
        
        // A customer with the same company name already exists: return that one instead
        var dupl: Customer? = null
        // The name lookup runs whenever a record exists, even if the capture above failed. It is
        // skipped when CustomerDB.get returns null.
        if (customer != null) {
            val db = CustomerDB.get()
            if (db != null) {
                dupl = db.getRecordForName(customer.mCompanyName)
            }
        }

        if (dupl != null) {
            // Finishing with the existing customer's GUID and returning false keeps onSaveClick
            // from calling addCustomer.
            finishActivity(true, getDuplDataResult(dupl.guid))
            return false
        }
        
        return isOk
    }

    /**
     * Uses the same CustomerGUID key as getEditDataTaskResult, so the caller reads one extra for
     * both a new and an existing customer.
     */
    protected fun getDuplDataResult(customerGUID: String?): Intent {
        val resultIntent = Intent()
        resultIntent.putExtra("CustomerGUID", customerGUID)
        return resultIntent
    }

    override fun getCurrentRecord(): Customer? {
        return viewModel.currentRecordCustomer
    }

    override fun setCurrentRecord(customer: Customer?) {
        viewModel.currentRecordCustomer = customer
    }

    override fun getEditDataTaskResult(): Intent {
        val resultIntent = Intent()
        val customer = getCurrentRecord()
        // The GUID is null when no record is held.
        resultIntent.putExtra("CustomerGUID", customer?.guid)
        return resultIntent
    }
}
