package com.dalmelio.api.model.api_model.customer

/**
 * Default invoice tax.
 */
class DefaultInvoiceTaxApiModel(
    val code: String? = null
)
