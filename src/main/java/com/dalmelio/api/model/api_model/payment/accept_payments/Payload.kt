package com.dalmelio.api.model.api_model.payment.accept_payments

/**
 * Payload of an accept-payments page event. The identity verification event carries the user to
 * verify; the bank event sends no payload, so the user may be missing.
 */
data class Payload(
    val user: PlaidUser?
)
