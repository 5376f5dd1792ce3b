package com.dalmelio.api.model.api_model.customer

/**
 * Default invoice terms.
 */
class DefaultInvoiceTermsApiModel(
    val guid: String? = null
)
