/*
 * Response holding a page of recurring invoices from recurring_invoices plus the total from count;
 * when not supplied these default to an empty list and zero.
 */
package com.dalmelio.api.model.api_model.invoice

import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty
import com.dalmelio.api.model.base.BaseResponseApiModel

@JsonInclude(JsonInclude.Include.NON_NULL)
class GetRecurringPagedResponseApiModel(
    @JsonProperty("recurring_invoices") invoices: List<RecurringInvoiceApiModel> = emptyList(),
    @JsonProperty("count") totalCount: Long = 0,
) : BaseResponseApiModel() {
    val invoices = invoices

    var totalCount = totalCount
}
