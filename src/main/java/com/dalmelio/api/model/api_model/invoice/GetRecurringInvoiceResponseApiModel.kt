/*
 * Response carrying one recurring invoice under the JSON key recurring_invoice; the invoice
 * defaults to null and is omitted from output when null.
 */
package com.dalmelio.api.model.api_model.invoice

import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty
import com.dalmelio.api.model.base.BaseResponseApiModel

@JsonInclude(JsonInclude.Include.NON_NULL)
class GetRecurringInvoiceResponseApiModel(
    @JsonProperty("recurring_invoice") invoice: RecurringInvoiceApiModel? = null,
) : BaseResponseApiModel() {
    val invoice = invoice
}
