/*
 * Converts contacts to and from ContactApiModel and hands both address fields to AddressMapper.
 * The API carries each address as a list and the primary flag as a string. `map` wraps a present
 * address in a one-element list and sends an absent one as an empty list, while `reverse` keeps
 * only the first address it finds.
 */
package com.dalmelio.base.data.mapper

import com.dalmelio.api.model.api_model.user.ContactApiModel
import com.dalmelio.base.mapper.NullableMapper
import com.dalmelio.data.model.Contact
import com.dalmelio.util.Const

import javax.inject.Inject

class ContactMapper @Inject constructor(
    private val addressMapper: AddressMapper
) : NullableMapper<Contact, ContactApiModel>() {

    override
    fun map(from: Contact?): ContactApiModel? =
        from?.run {
            ContactApiModel(
                guid = this.guid,
                customerguid = this.mParentGuid,
                primarycontact = when(this.mPrimaryContact) {
                    true -> "1"
                    false -> "0" },
                firstname = this.mFirstName,
                lastname = this.mLastName,
                shippingaddress = listOfNotNull(addressMapper.map(this.mShippingAddress)),
                billingaddress = listOfNotNull(addressMapper.map(this.mBillingAddress)),
                email = this.mEmail,
                secondary_email = this.mSecondaryEmail,
                phone = this.mPhone,
                mobile = this.mMobile
            )
        }


    override fun reverse(to: ContactApiModel?): Contact? =
        to?.let {
            Contact().apply {
                guid = it.guid
                mParentGuid = it.customerguid
                // Only the exact string "1" reads as primary. "0", null or any other value gives
                // false.
                mPrimaryContact = it.primarycontact == "1"
                mFirstName = it.firstname
                mLastName = it.lastname
                // The whole list is reversed and only its first result is kept. A null or empty
                // list leaves the address null.
                mShippingAddress = it.shippingaddress?.run { addressMapper.reverse(this).firstOrNull() }
                // The address comes back typed Company, so the type is reset to Shipping. Its guid
                // becomes the shipping type code followed by the contact's guid, which means this
                // step must stay after the guid assignment above.
                mShippingAddress?.mType = Const.AddressType.Shipping
                mShippingAddress?.guid = "${Const.getAddressTypeCode(Const.AddressType.Shipping)}${this.guid}"
                // Billing follows the same steps as shipping, using the billing type code as the
                // guid prefix.
                mBillingAddress = it.billingaddress?.run { addressMapper.reverse(this).firstOrNull() }
                mBillingAddress?.mType = Const.AddressType.Billing
                mBillingAddress?.guid = "${Const.getAddressTypeCode(Const.AddressType.Billing)}${this.guid}"
                mEmail = it.email
                mSecondaryEmail = it.secondary_email
                mPhone = it.phone
                mMobile = it.mobile
            }
        }
}
