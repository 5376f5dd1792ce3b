package com.dalmelio.api.model.api_model.payment.accept_payments

/**
 * The bridge message's payload. The identity-verification event carries the user's details;
 * other events may send none, so the user is nullable.
 */
data class Payload(
    val user: PlaidUser?
)
