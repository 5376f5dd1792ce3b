/*
 * Holds one postal address for JSON requests and responses, with every field an optional string.
 */
package com.dalmelio.api.model.api_model.user

import com.fasterxml.jackson.annotation.JsonInclude

/**
 * Fields default to empty strings, not null, so NON_NULL drops only fields a caller explicitly
 * sets to null.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
class AddressApiModel(
    val guid: String? = "",
    val addr1: String? = "",
    val addr2: String? = "",
    val addr3: String? = "",
    val addr4: String? = "",
    val addr5: String? = "",
    val city: String? = "",
    val state: String? = "",
    val postalcode: String? = "",
    val country: String? = "",
    val note: String? = "",
    val email: String? = "",
    var deleted: String? = ""
)
