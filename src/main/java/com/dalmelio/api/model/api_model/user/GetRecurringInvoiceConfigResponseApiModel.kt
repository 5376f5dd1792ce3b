/*
 * Response carrying the recurring invoice configuration under the
 * company_recurring_invoice_configs key, plus the inherited success and error strings.
 */
package com.dalmelio.api.model.api_model.user

import com.fasterxml.jackson.annotation.JsonProperty
import com.dalmelio.api.model.RecurringInvoiceConfig
import com.dalmelio.api.model.base.BaseResponseApiModel

class GetRecurringInvoiceConfigResponseApiModel(
    @JsonProperty("company_recurring_invoice_configs")
    val recurringInvoiceConfig: RecurringInvoiceConfig
) : BaseResponseApiModel()
