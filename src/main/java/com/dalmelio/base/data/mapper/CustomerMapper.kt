/*
 * Converts customers to and from CustomerApiModel and sends contact lists through ContactMapper.
 * `reverse` also rebuilds the jobs and then points every contact and job at the customer's own
 * guid. From the defaults it keeps only the terms guid and the tax code.
 */
package com.dalmelio.base.data.mapper

import com.dalmelio.api.model.api_model.customer.CustomerApiModel
import com.dalmelio.base.mapper.NullableMapper
import com.dalmelio.data.model.Customer

import javax.inject.Inject

class CustomerMapper @Inject constructor(
    private val contactMapper: ContactMapper
) : NullableMapper<Customer, CustomerApiModel>() {

    override
    fun map(from: Customer?): CustomerApiModel? =
        from?.run {
            // Jobs, taxes, terms and timestamp are not sent, and is_taxable is "1" only when
            // mIsTaxable is true.
            CustomerApiModel(
                guid = this.guid,
                companyname = this.mCompanyName,
                contactguid = this.mContactGuid,
                jobs = null,
                contacts = this.mContacts?.asList()?.let{ contactMapper.map(it) },
                default_tax = null,
                default_invoice_terms = null,
                is_taxable = if (this.mIsTaxable == true) "1" else "0",
                parent_guid = this.mParentGuid
            )
        }

    override
    fun reverse(to: CustomerApiModel?): Customer? =
        to?.let {
            Customer().apply {
                guid = it.guid
                mParentGuid = it.parent_guid
                mCompanyName = it.companyname
                mContactGuid = it.contactguid
                // Only the string "1" makes the customer taxable. Null or any other value gives
                // false.
                mIsTaxable = (it.is_taxable == "1")

                // Each contact's parent guid is overwritten with this customer's guid, whatever
                // customerguid the API sent, and jobs below get the same treatment. These lines
                // read guid, so they must follow its assignment.
                mContacts = it.contacts?.run { contactMapper.reverse(this).toTypedArray() }
                mContacts?.forEach { contact -> contact.mParentGuid = this.guid }

                mJobs = it.jobs?.run { reverse(this).toTypedArray() }
                mJobs?.forEach { job -> job.mParentGuid = this.guid }

                mTermsGuid = it.default_invoice_terms?.guid
                mTaxCode = it.default_tax?.code
            }
        }
}
