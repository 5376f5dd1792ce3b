package com.dalmelio.api.model.api_model.payment.accept_payments

/**
 * The user's identity number as the page sends it: the number itself and its kind (for example
 * "us_ssn"). Passed through to the server unchanged.
 */
data class IdNumber(
    val value: String,
    val type: String
)
