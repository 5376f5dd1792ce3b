/*
 * Pairs a token id with a payer id as two plain strings.
 */
package com.dalmelio.api.model

data class PaystandToken(
    val id: String,
    val payerId: String
)
