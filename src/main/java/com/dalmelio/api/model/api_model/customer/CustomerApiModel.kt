/*
 * Models a customer for JSON exchange; every field is nullable and mutable, flag-like values are
 * strings, and jobs nests further customers recursively.
 */
package com.dalmelio.api.model.api_model.customer

import com.fasterxml.jackson.annotation.JsonInclude
import com.dalmelio.api.model.api_model.user.ContactApiModel

/**
 * Jackson leaves out null fields when writing, so only assigned values appear in the JSON.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
class CustomerApiModel(
    var guid: String? = null,
    var companyname: String? = null,
    var contactguid: String? = null,
    var is_taxable: String? = null,
    var contacts: List<ContactApiModel>? = null,
    var jobs: List<CustomerApiModel>? = null,
    var default_invoice_terms: DefaultInvoiceTermsApiModel? = null,
    var default_tax: DefaultInvoiceTaxApiModel? = null,
    var allowemptystrings: String? = null,
    var parent_guid: String? = null,
    var deleted: String? = null,
    var update_if_exists: String? = null
)
