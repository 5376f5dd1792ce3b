/*
 * Holds a person's given and family names under snake_case JSON keys.
 */
package com.dalmelio.api.model.api_model.payment.accept_payments

import com.fasterxml.jackson.annotation.JsonProperty

data class Name(
    @JsonProperty("given_name")
    val givenName: String,
    @JsonProperty("family_name")
    val familyName: String
)
