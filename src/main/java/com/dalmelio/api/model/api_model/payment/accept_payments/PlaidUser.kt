/*
 * Groups the identity details sent with the identity verification link request; every multi-word
 * field maps to a snake_case JSON key.
 */
package com.dalmelio.api.model.api_model.payment.accept_payments

import com.fasterxml.jackson.annotation.JsonProperty

data class PlaidUser(
    val name: Name,
    @JsonProperty("phone_number")
    val phoneNumber: String,
    @JsonProperty("email_address")
    val emailAddress: String,
    @JsonProperty("date_of_birth")
    val dateOfBirth: String,
    val address: Address,
    @JsonProperty("id_number")
    val idNumber: IdNumber
)
