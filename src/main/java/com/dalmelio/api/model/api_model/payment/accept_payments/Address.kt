/*
 * Holds a postal address; Jackson reads and writes postalCode under the snake_case key
 * postal_code.
 */
package com.dalmelio.api.model.api_model.payment.accept_payments

import com.fasterxml.jackson.annotation.JsonProperty

data class Address(
    val street: String,
    val city: String,
    val region: String,
    @JsonProperty("postal_code")
    val postalCode: String,
    val country: String
)
