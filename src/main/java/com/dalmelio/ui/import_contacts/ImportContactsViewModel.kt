/*
 * Reads the device address book into customer records and saves edited customers through an import
 * API into the local customer database. queryContacts runs four content-resolver passes (names,
 * email, postal, phone) on an io thread. All four fill one map keyed by contact lookup key,
 * growing each customer's contact array through the shared getCustomer, get*Contact and addContact
 * helpers. reduceCustomerMap then drops unnamed entries and merges those sharing a company name,
 * and the result reaches queryContactsLiveData as Loading, Success or Error events. editData sends
 * captured customers to the API, adds or updates each returned record locally, and reports the
 * last one through editDataLiveData.
 */
package com.dalmelio.ui.import_contacts

import android.content.ContentResolver
import android.database.Cursor
import android.provider.ContactsContract

import androidx.lifecycle.MutableLiveData

import com.dalmelio.App
import com.dalmelio.api.ImportNewCustomers
import com.dalmelio.base.presentation.ui.BaseViewModel
import com.dalmelio.base.presentation.ui.Resource
import com.dalmelio.base.presentation.ui.Resource.Error
import com.dalmelio.base.presentation.ui.Resource.Loading
import com.dalmelio.base.presentation.ui.Resource.Success
import com.dalmelio.base.presentation.viewmodel.Event
import com.dalmelio.data.CustomerDB
import com.dalmelio.data.model.Address
import com.dalmelio.data.model.Contact
import com.dalmelio.data.model.Customer
import com.dalmelio.util.Const.AddressType
import com.dalmelio.util.TextUtil

import io.reactivex.Single
import io.reactivex.SingleEmitter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.util.ArrayList
import java.util.LinkedHashMap

import javax.inject.Inject

class ImportContactsViewModel @Inject constructor() : BaseViewModel() {

    /**
     * Observers receive Loading when the query subscribes, then exactly one Success with the
     * merged customer list or one Error.
     */
    var queryContactsLiveData = MutableLiveData<Event<Resource<List<Customer>?>>>()

    /**
     * Carries the outcome of editData; clearEditDataLiveData resets it to null, so observers must
     * handle a null value.
     */
    var editDataLiveData = MutableLiveData<Event<Resource<Customer>?>>()

    /**
     * Scrape address book data
     */
    fun queryContacts() {
        // The contact scan runs on Schedulers.io and the LiveData writes happen on the main
        // thread, as setValue requires. The disposable is kept in the base class's subscriptions
        // container.
        subscriptions.add(requestQueryContacts()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { queryContactsLiveData.value = Event(Loading()) }
                .subscribe(
                        { listData -> queryContactsLiveData.value = Event(Success(listData)) },
                        { exception -> queryContactsLiveData.value = Event(Error(exception)) }
                )
        )
    }

    /**
     * Iterate over all address book data and construct a list of customers.
     *
     * @return Emits a list of customers containing imported contact data,
     *         or throws an exception to indicate failure.
     */
    private fun requestQueryContacts(): Single<List<Customer>> {
        // The block runs synchronously on the subscribing io thread. Anything thrown inside it,
        // such as a query failure, is passed by Single.create to onError and surfaces as an Error
        // event.
        return Single.create { emitter: SingleEmitter<List<Customer>> ->

            val customers = LinkedHashMap<String, Customer>()
            val res = App.get().contentResolver

            //  First, iterate over all name records so that we know all of
            //  the customers that exists in the user's address records.
            queryNames(res, customers)

            //  Iterate over all EMAIL data.
            queryEmail(res, customers)

            //  Iterate over all POSTAL data.
            queryPostal(res, customers)

            //  Iterate over all PHONE data.
            queryPhone(res, customers)

            //  Remove customers with no name or email and merge those sharing a company name.
            var reducedCustomers = reduceCustomerMap(customers.values)
            // Stays null unless at least one customer survives the reduction.
            var list: List<Customer>? = null

            // The elvis operator binds tighter than the comparison, so this reads (size ?: 0) > 0.
            // A null map and an empty map both leave list null.
            if (reducedCustomers?.values?.size?:0 > 0) {
                list = ArrayList(reducedCustomers!!.values)
            }

            if (list != null) {
                emitter.onSuccess(list)
            } else {
                // An address book with no usable contacts is reported as an error carrying no
                // message, not as an empty success.
                emitter.onError(Throwable())
            }
        }
    }

    /**
     * Remove customers not having a name or email, merging the contacts of
     * customers that share a company name.
     *
     * @param c A collection of customer objects.
     *
     * @return A linked hash map containing the valid customers.
     */
    private fun reduceCustomerMap(c: MutableCollection<Customer>?): LinkedHashMap<String, Customer>? {
        // The map stays null when no customer qualifies. customer1 receives the entry already
        // stored under the current company key.
        var map: LinkedHashMap<String, Customer>? = null
        var customer1: Customer? = null
        var contact: Contact? = null

        c?.let {
            for (customer in c) {

                // Customers whose contact array was never created are skipped entirely.
                if (customer.mContacts != null) {

                    // The first contact is the default. Any contact flagged primary by the email,
                    // phone or postal passes replaces it, and the first such flag wins.
                    contact = customer.mContacts?.get(0)

                    for (c in customer.mContacts!!) {
                        if (c.mPrimaryContact) {
                            contact = c
                            break
                        }
                    }

                    // The key is the contact's name, falling back to primaryEmail when the name is
                    // empty. If both are empty, the customer is dropped.
                    contact?.let {
                        var key = it.name
                        if (TextUtil.isEmpty(key)) {
                            key = it.primaryEmail
                        }
                        if (!TextUtil.isEmpty(key)) {
                            // This mutates the customer: a customer with no company name gets the
                            // key as its company name. The map is then keyed by company name.
                            if (TextUtil.isEmpty(customer.mCompanyName)) {
                                customer.mCompanyName = key
                            }
                            if (map == null) {
                                map = LinkedHashMap()
                            }
                            // The first customer seen with a company name is kept. For a later
                            // one, only its chosen contact is appended to the earlier customer,
                            // and the rest of its contacts are not carried over. Example: A and B
                            // both with company "Acme" give {"Acme": A}, with B's chosen contact
                            // added to A.
                            if (map!![customer.mCompanyName].also {
                                        customer1 = it
                                    } == null
                            ) {
                                map!![customer.mCompanyName] = customer
                            } else {
                                addContact(customer1!!, it)
                            }
                        }
                    }
                }
            }
        }


        return map
    }

    /**
     * Iterate over email addresses registered with the system.
     *
     * @param res       The content resolver.
     * @param customers The mapping of contact lookup keys to customers.
     */
    private fun queryEmail(res: ContentResolver, customers: LinkedHashMap<String, Customer>) {
        // The sort string is "is_primary DESC, <address column>". All primary rows across every
        // contact come first, then the rest in address order, so each contact's primary email is
        // seen before its others.
        val cursor: Cursor? = res.query(
                ContactsContract.CommonDataKinds.Email.CONTENT_URI,
                gEmailProjection, null, null,
                gPrimary + DESC + COMMA + gEmailAddress
        )

        cursor?.use {
            // Indexes are taken by projection position, so they depend on the order of
            // gEmailProjection.
            val lookupIndex = it.getColumnIndex(gEmailProjection.get(0))
            val primaryIndex = it.getColumnIndex(gEmailProjection.get(1))
            val emailIndex = it.getColumnIndex(gEmailProjection.get(2))
            var customer: Customer?
            var contact: Contact
            var info: String?
            var primary: Boolean

            while (it.moveToNext()) {

                // Emails are trimmed, and blank ones are ignored.
                info = TextUtil.trim(it.getString(emailIndex))

                if (!TextUtil.isEmpty(info)) {
                    // Passing a null company means this call only creates the customer when the
                    // lookup key is new and leaves its company name alone. An empty lookup key
                    // yields null and the row is skipped.
                    customer = getCustomer(customers, it.getString(lookupIndex), null)
                    customer?.let { aCustomer ->
                        primary = it.getInt(primaryIndex) != 0
                        // Emails fill the last contact: first mEmail, then mSecondaryEmail, then a
                        // new contact. Example: the last contact has mEmail "a" and no secondary,
                        // and a primary row "b" arrives. The result is mEmail "b" and secondary
                        // "a". A third email starts a new contact.
                        contact = getLastContact(aCustomer)
                        if (TextUtil.isEmpty(contact.mEmail)) {
                            contact.mEmail = info
                        } else if (TextUtil.isEmpty(contact.mSecondaryEmail)) {
                            if (primary) {
                                contact.mSecondaryEmail = contact.mEmail
                                contact.mEmail = info
                            } else {
                                contact.mSecondaryEmail = info
                            }
                        } else {
                            contact = addContact(aCustomer)
                            contact.mEmail = info
                        }
                        // The flag is only ever set here, never cleared.
                        if (primary) {
                            contact.mPrimaryContact = true
                        }
                    }

                }
            }
        }
    }

    /**
     * Iterate over the user's names.
     *
     * @param res       The content resolver.
     * @param customers The mapping of contact lookup keys to customers.
     */
    private fun queryNames(
            res: ContentResolver,
            customers: LinkedHashMap<String, Customer>
    ) {
        // The selection limits Data rows to the structured-name MIME type. No sort order is given.
        val cursor = res.query(
                ContactsContract.Data.CONTENT_URI,
                gNameProjection,
                ContactsContract.Data.MIMETYPE + "='" +
                        ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE + "'",
                null,
                null
        )
        cursor?.use {
            val lookupIndex = cursor.getColumnIndex(gNameProjection.get(0))
            val givenIndex = cursor.getColumnIndex(gNameProjection.get(1))
            val familyIndex = cursor.getColumnIndex(gNameProjection.get(2))

            var customer: Customer
            var contact: Contact
            var info: String
            var first: String?
            var last: String?

            while (cursor.moveToNext()) {
                info = cursor.getString(lookupIndex)
                first = TextUtil.trim(cursor.getString(givenIndex))
                last = TextUtil.trim(cursor.getString(familyIndex))
                // Rows with both given and family name blank are skipped.
                if (!TextUtil.isEmpty(first) || !TextUtil.isEmpty(last)) {
                    customer = getCustomer(customers, info, null)!!
                    // Names always go on the first contact. A later name row for the same lookup
                    // key overwrites the earlier names.
                    contact = getFirstContact(customer)
                    contact.mFirstName = first
                    contact.mLastName = last
                }
            }
        }
    }

    /**
     * Iterate over all phone records.
     *
     * @param res       The content resolver.
     * @param customers The mapping of contact lookup keys to customers.
     */
    private fun queryPhone(res: ContentResolver, customers: LinkedHashMap<String, Customer>) {
        // Sorted the same way as emails, with primary rows first and then by number.
        val phoneCursor = res.query(
                ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                gPhoneProjection, null, null,
                gPrimary + DESC + COMMA + gPhoneNumber
        )
        phoneCursor?.use {
            val lookupIndex = phoneCursor.getColumnIndex(gPhoneProjection.get(0))
            val primaryIndex = phoneCursor.getColumnIndex(gPhoneProjection.get(1))
            val numberIndex = phoneCursor.getColumnIndex(gPhoneProjection.get(2))
            val typeIndex = phoneCursor.getColumnIndex(gPhoneProjection.get(3))

            var customer: Customer?
            var contact: Contact
            var info: String?
            var primary: Boolean
            var mobile: Boolean

            while (phoneCursor.moveToNext()) {
                // Unlike emails and names, numbers are not trimmed before the emptiness check.
                info = phoneCursor.getString(numberIndex)
                if (!TextUtil.isEmpty(info)) {
                    val lookupKey = phoneCursor.getString(lookupIndex)
                    customer = getCustomer(customers, lookupKey, null)
                    customer?.let {
                        primary = phoneCursor.getInt(primaryIndex) != 0
                        // Only TYPE_MOBILE numbers go to mMobile. Every other phone type goes to
                        // mPhone.
                        mobile = phoneCursor.getInt(typeIndex) == ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE
                        // Each number fills the matching slot on the last contact. If that slot is
                        // taken, a new contact is added instead. Example: two mobile numbers for
                        // one person produce two contacts, and the second holds only a number.
                        contact = getLastContact(it)
                        if (mobile) {
                            if (!TextUtil.isEmpty(contact.mMobile)) {
                                contact = addContact(it)
                            }
                            contact.mMobile = info
                        } else {
                            if (!TextUtil.isEmpty(contact.mPhone)) {
                                contact = addContact(it)
                            }
                            contact.mPhone = info
                        }
                        if (primary) {
                            contact.mPrimaryContact = true
                        }
                    }
                }
            }
        }
    }

    /**
     * Iterate over all postal address records.
     *
     * @param res       The content resolver.
     * @param customers The map of contact lookup keys to customers.
     */
    private fun queryPostal(res: ContentResolver, customers: LinkedHashMap<String, Customer>) {
        // Sorted with primary rows first. The secondary sort reuses the gPhoneNumber constant.
        val postalCursor = res.query(
                ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_URI,
                gPostalProjection, null, null,
                gPrimary + DESC + COMMA + gPhoneNumber
        )
        postalCursor?.use {
            // These follow gPostalProjection: lookup key, primary, display name, street,
            // neighborhood, PO box, city, region, postcode, country.
            val lookupIndex = postalCursor.getColumnIndex(gPostalProjection.get(0))
            val primaryIndex = postalCursor.getColumnIndex(gPostalProjection.get(1))
            val companyIndex = postalCursor.getColumnIndex(gPostalProjection.get(2))
            val addr1Index = postalCursor.getColumnIndex(gPostalProjection.get(3))
            val addr2Index = postalCursor.getColumnIndex(gPostalProjection.get(4))
            val addr3Index = postalCursor.getColumnIndex(gPostalProjection.get(5))
            val cityIndex = postalCursor.getColumnIndex(gPostalProjection.get(6))
            val stateIndex = postalCursor.getColumnIndex(gPostalProjection.get(7))
            val zipIndex = postalCursor.getColumnIndex(gPostalProjection.get(8))
            val countryIndex = postalCursor.getColumnIndex(gPostalProjection.get(9))

            var customer: Customer?
            var addr: String?
            var poBox: String?
            var addr1: String?
            var addr2: String?
            var addr3: String?
            var addr4: String?
            var addr5: String?
            var primary: Boolean

            while (postalCursor.moveToNext()) {
                // addr1 through addr5 hold street, city, region, postcode and country in that
                // order.
                addr1 = TextUtil.trim(postalCursor.getString(addr1Index))
                addr2 = TextUtil.trim(postalCursor.getString(cityIndex))
                addr3 = TextUtil.trim(postalCursor.getString(stateIndex))
                addr4 = TextUtil.trim(postalCursor.getString(zipIndex))
                addr5 = TextUtil.trim(postalCursor.getString(countryIndex))
                // A row counts as an address only if one of those five fields is non-blank.
                // Neighborhood or PO box alone is ignored.
                if (!TextUtil.isEmpty(addr1) ||
                        !TextUtil.isEmpty(addr2) ||
                        !TextUtil.isEmpty(addr3) ||
                        !TextUtil.isEmpty(addr4) ||
                        !TextUtil.isEmpty(addr5)) {
                    // The display-name column is passed as the company. getCustomer uses it only
                    // if the customer has no company name yet.
                    addr = postalCursor.getString(companyIndex)
                    customer = getCustomer(customers, postalCursor.getString(lookupIndex), addr)
                    customer?.let {
                        primary = postalCursor.getInt(primaryIndex) != 0
                        // addr is reused here to hold the neighborhood.
                        addr = postalCursor.getString(addr2Index)
                        poBox = postalCursor.getString(addr3Index)
                        // This reuses the first contact without a billing address, or adds a new
                        // contact. Each postal row therefore gets its own billing address.
                        var contact: Contact = addBillingAddress(it, primary)
                        var address = contact.mBillingAddress

                        // When a street exists it goes in mAddr1. The neighborhood then goes in
                        // mAddr2 and the PO box in mAddr3, or the PO box moves up to mAddr2 when
                        // there is no neighborhood. Without a street, neither neighborhood nor PO
                        // box is stored.
                        if (!TextUtil.isEmpty(addr1)) {
                            address!!.mAddr1 = addr1
                            if (TextUtil.isEmpty(addr)) {
                                address.mAddr2 = poBox
                            } else {
                                address.mAddr2 = addr
                                address.mAddr3 = poBox
                            }
                        }
                        address!!.mCity = addr2
                        address.mState = addr3
                        address.mPostalCode = addr4
                        address.mCountry = addr5
                        // The billing address is copied as the contact's shipping address only
                        // when the contact has none yet, so the first address seen for a contact
                        // also becomes its shipping address.
                        if (contact.mShippingAddress == null) {
                            contact.mShippingAddress = address?.clone(
                                    AddressType.Shipping,
                                    contact.guid,
                                    -1
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * Put/Get the customer record associated with a contact, named properly.
     *
     * @param customers   The map of the customer.
     * @param contactGuid The lookup key of the contact.
     * @param company     The company name.
     *
     * @return The matching customer record.
     */
    private fun getCustomer(
            customers: LinkedHashMap<String, Customer>,
            contactGuid: String,
            company: String?
    ): Customer? {

        // Returns null for an empty lookup key. Otherwise the customer is found in the map, or
        // created as Customer(null, null) and stored there on first sight.
        var customer: Customer? = null

        if (!TextUtil.isEmpty(contactGuid)) {
            if (customers[contactGuid].also { customer = it } == null) {
                customer = Customer(null, null)
                customers[contactGuid] = customer!!
            }
            // Once a company name is set, later calls never change it, so the first non-blank
            // company wins.
            val name = TextUtil.trim(company)
            if (TextUtil.isEmpty(customer!!.mCompanyName) && !TextUtil.isEmpty(name)) {
                customer!!.mCompanyName = name
            }
        }
        return customer
    }

    /**
     * Get the first contact record associated with a customer.
     *
     * @param customer The customer.
     *
     * @return The first contact record.
     */
    private fun getFirstContact(customer: Customer): Contact {
        // A customer with no contacts gets a new one, so the result is never null.
        val contacts = customer.mContacts
        return if (contacts?.isNotEmpty() == true) {
            contacts[0]
        } else {
            addContact(customer)
        }
    }

    /**
     * Get the last contact record associated with a customer.
     *
     * @param customer The customer.
     *
     * @return The last contact associated with a customer
     */
    private fun getLastContact(customer: Customer): Contact {
        // This returns the most recently appended contact, which is where the email and phone
        // passes write. It creates one when there are none.
        val contacts = customer.mContacts
        val count = contacts?.size ?: 0
        return if (count > 0) {
            contacts!![count - 1]
        } else {
            addContact(customer)
        }
    }

    /**
     * Add a contact record to a customer.
     *
     * @param customer The customer to which to add a contact record.
     *
     * @return The new contact record.
     */
    private fun addContact(customer: Customer): Contact {
        // The new contact is tied to the customer through the customer's guid.
        val c = Contact(null, customer.guid)
        addContact(customer, c)
        return c
    }

    /**
     * Add a contact record to a customer.
     *
     * @param customer The customer to modify.
     * @param c        The contact to add.
     */
    private fun addContact(customer: Customer, c: Contact) {
        // The array is rebuilt one longer, copying existing entries and putting c last. Example:
        // with 2 contacts, the new array has 3 and c is at index 2. The customer gets a new array
        // reference, so an array read earlier does not include c.
        val contacts = customer.mContacts
        val currentCount = contacts?.size ?: 0
        val ar = Array(currentCount + 1) {

            if (it < currentCount) {
                contacts!![it]
            } else {
                c
            }
        }

        customer.mContacts = ar
    }

    /**
     * Add a contact reccord having a billing address.
     *
     * @param customer The customer to add a contact with a billing address.
     * @param primary  Is the billing address primary?
     *
     * @return The contact with the billing address.
     */
    private fun addBillingAddress(customer: Customer, primary: Boolean): Contact {
        // The scan stops at the first contact whose billing address is null.
        val contacts = customer.mContacts
        val count = contacts?.size ?: 0
        var contact: Contact? = null
        var i = 0
        //  See if there is a contact without a billing address that can be used.
        while (i < count && contact == null) {
            if (contacts!![i].mBillingAddress == null) {
                contact = contacts[i]
            }
            i++
        }

        //  If no such contact was found, add one.
        if (contact == null) {
            contact = addContact(customer)
        }

        // Any billing address already on the chosen contact is not checked here. The contact
        // always gets a fresh billing address.
        contact.mBillingAddress = Address.fromAPI(AddressType.Billing, contact.guid, null)
        // Primary only ever turns the flag on. A non-primary address leaves an existing flag in
        // place.
        if (primary)
            contact.mPrimaryContact = primary
        return contact
    }

    /**
     * Follows the same threading and Loading/Success/Error pattern as queryContacts.
     */
    fun editData(capturedData: Array<Customer?>) {
        subscriptions.add(requestEditData(capturedData)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { editDataLiveData.value = Event(Loading()) }
                .subscribe(
                        { listData -> editDataLiveData.value = Event(Success(listData)) },
                        { exception -> editDataLiveData.value = Event(Error(exception)) }
                )
        )
    }

    private fun requestEditData(capturedData: Array<Customer?>) : Single<Customer> {
        // result ends up as the last customer returned by putData. success turns false if any add
        // or update reports false. When db is null, the comparisons with false fail, so no failure
        // is recorded.
        return Single.create { emitter: SingleEmitter<Customer> ->
            var result: Customer? = null
            var success = true
            val db = CustomerDB.get()
            val api = ImportNewCustomers()

            // putData may return null. In that case nothing is written, and the call ends in an
            // error carrying api.error.
            api.putData(capturedData)?.let {
                for (c in it) {
                    result = c

                    // Each returned record is expanded before its guid is looked up. A guid
                    // already in the database is updated, and a new one is added.
                    result?.expand()
                    val customer2: Customer? = db?.getRecordForGuid(result?.guid)

                    if (customer2 == null) {
                        if (db?.addRecord(result) == false)
                            success = false
                    } else {
                        if (db?.updateRecord(customer2, result) == false)
                            success = false
                    }
                }
            }


            // This errors when any write failed or the API returned no customers. Records written
            // before a failing one stay in the database.
            if (success && (result != null)) {
                emitter.onSuccess(result as Customer)
            } else {
                emitter.onError(Throwable(api.error))
            }
        }
    }

    /**
     * Setting null lets observers distinguish a consumed result from a new event.
     */
    fun clearEditDataLiveData() {
        editDataLiveData.value = null
    }

    /**
     * Column names for the contact queries. Each projection's order fixes the indexes the query
     * methods read by position.
     */
    companion object {
        /* Field names. */
        private const val gLookupKey = ContactsContract.Contacts.LOOKUP_KEY
        private const val gDisplayName = ContactsContract.Contacts.DISPLAY_NAME
        private const val gGivenName = ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME
        private const val gFamilyName =
                ContactsContract.CommonDataKinds.StructuredName.FAMILY_NAME
        private const val gPhoneNumber = ContactsContract.CommonDataKinds.Phone.NUMBER
        private const val gPhoneType = ContactsContract.CommonDataKinds.Phone.TYPE

        private const val gPrimary = ContactsContract.Data.IS_PRIMARY
        private const val gEmailAddress = ContactsContract.CommonDataKinds.Email.ADDRESS

        private const val gPOBox = ContactsContract.CommonDataKinds.StructuredPostal.POBOX
        private const val gStreet = ContactsContract.CommonDataKinds.StructuredPostal.STREET
        private const val gCity = ContactsContract.CommonDataKinds.StructuredPostal.CITY
        private const val gNeighborhood = ContactsContract.CommonDataKinds.StructuredPostal.NEIGHBORHOOD
        private const val gRegion = ContactsContract.CommonDataKinds.StructuredPostal.REGION
        private const val gPostCode = ContactsContract.CommonDataKinds.StructuredPostal.POSTCODE
        private const val gCountry = ContactsContract.CommonDataKinds.StructuredPostal.COUNTRY

        /*  Projections for the query operations. */
        private val gEmailProjection = arrayOf(gLookupKey, gPrimary, gEmailAddress)
        private val gNameProjection = arrayOf(gLookupKey, gGivenName, gFamilyName)
        private val gPhoneProjection = arrayOf(gLookupKey, gPrimary, gPhoneNumber, gPhoneType)

        /**
         * The order here must match the ten index lookups in queryPostal. Inserting a column
         * shifts every later index.
         */
        private val gPostalProjection =
                arrayOf(gLookupKey, gPrimary, gDisplayName, gStreet, gNeighborhood,
                        gPOBox, gCity, gRegion, gPostCode, gCountry)

        /* Used for query sort orders */
        private const val DESC = " DESC"
        /**
         * Sort strings are built as "<primary column> DESC, <second column>".
         */
        private const val COMMA = ", "
    }
}
