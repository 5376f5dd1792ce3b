/*
 * Carries the link_token returned by both link creation replies.
 */
package com.dalmelio.api.model.api_model.payment.accept_payments

import com.fasterxml.jackson.annotation.JsonProperty

data class PlaidResponse(
    @JsonProperty("link_token")
    val linkToken: String
)
