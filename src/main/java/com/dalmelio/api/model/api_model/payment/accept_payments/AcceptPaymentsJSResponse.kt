/*
 * Pairs an event name with a payload that may be absent.
 */
package com.dalmelio.api.model.api_model.payment.accept_payments

data class AcceptPaymentsJSResponse(
    val event: String,
    val payload: Payload?
)
