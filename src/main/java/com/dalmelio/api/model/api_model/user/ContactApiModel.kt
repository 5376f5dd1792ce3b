/*
 * Describes a contact for JSON exchange, carrying its shipping and billing addresses as lists of
 * AddressApiModel.
 */
package com.dalmelio.api.model.api_model.user

import com.fasterxml.jackson.annotation.JsonInclude

/**
 * All fields default to null, so under NON_NULL any field left unset is omitted from the
 * serialized JSON.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
class ContactApiModel(
    val guid: String? = null,
    val customerguid: String? = null,
    val primarycontact: String? = null,
    val firstname: String? = null,
    val lastname: String? = null,
    val shippingaddress: List<AddressApiModel>? = null,
    val billingaddress: List<AddressApiModel>? = null,
    val email: String? = null,
    val secondary_email: String? = null,
    val phone: String? = null,
    val mobile: String? = null,
    var deleted: String? = null
)
