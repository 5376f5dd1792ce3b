/*
 * Carries a success flag and a message string, both non-null.
 */
package com.dalmelio.api.model

data class WebPaymentJSResponse(
    val success: Boolean,
    val message: String
)
