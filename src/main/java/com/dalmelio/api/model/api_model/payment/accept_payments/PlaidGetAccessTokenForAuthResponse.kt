/*
 * Payload of the access token reply: item and request identifiers under snake_case keys.
 */
package com.dalmelio.api.model.api_model.payment.accept_payments

import com.fasterxml.jackson.annotation.JsonProperty

data class PlaidGetAccessTokenForAuthResponse(
    @JsonProperty("item_id")
    val itemId: String,
    @JsonProperty("request_id")
    val requestId: String
)
