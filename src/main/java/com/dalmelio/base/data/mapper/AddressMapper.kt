/*
 * Converts between the app's Address model and AddressApiModel, and a null input gives null in
 * both directions.
 */
package com.dalmelio.base.data.mapper

import com.dalmelio.api.model.api_model.user.AddressApiModel
import com.dalmelio.base.mapper.NullableMapper
import com.dalmelio.data.model.Address
import com.dalmelio.util.Const

import javax.inject.Inject

class AddressMapper @Inject constructor(
) : NullableMapper<Address, AddressApiModel>() {

    override
    fun map(from: Address?): AddressApiModel? =
        from?.run {
            AddressApiModel(
                guid = when (this.isCompanyAddress) {
                    // The guid is sent only when isCompanyAddress is true. Any other value,
                    // including null, sends no guid.
                    true -> this.guid
                    else -> null
                },
                addr1 = this.mAddr1,
                addr2 = this.mAddr2,
                addr3 = this.mAddr3,
                addr4 = this.mAddr4,
                addr5 = this.mAddr5,
                city = this.mCity,
                state = this.mState,
                postalcode = this.mPostalCode,
                country = this.mCountry,
                note = this.mNote,
                email = this.mEmail
            )
        }

    override
    fun reverse(to: AddressApiModel?): Address? =
        to?.let {
            Address().apply {
                mAddr1 = it.addr1
                mAddr2 = it.addr2
                mAddr3 = it.addr3
                mAddr4 = it.addr4
                mAddr5 = it.addr5
                mCity = it.city
                mState = it.state
                mPostalCode = it.postalcode
                mCountry = it.country
                mNote = it.note
                mEmail = it.email
                // Every address rebuilt from API data is typed Company. Callers such as
                // ContactMapper must overwrite the type and guid when the address plays another
                // role.
                mType = Const.AddressType.Company
            }
        }
}
