/*
 * Response holding the created recurring invoice, read from the JSON key recurring_invoice,
 * alongside whatever BaseResponseApiModel carries.
 */
package com.dalmelio.api.model.api_model.invoice

import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty
import com.dalmelio.api.model.base.BaseResponseApiModel

@JsonInclude(JsonInclude.Include.NON_NULL)
class CreateRecurringInvoiceResponseApiModel(
    @JsonProperty("recurring_invoice") invoice: RecurringInvoiceApiModel? = null,
) : BaseResponseApiModel() {
    val invoice = invoice
}
