/*
 * Request body wrapping one recurring invoice to create, tagged with the CreateRecurring action
 * name.
 */
package com.dalmelio.api.model.api_model.invoice

import com.dalmelio.api.model.base.BaseRequestApiModel
import com.dalmelio.util.Const

class CreateRecurringInvoiceRequestApiModel(
    invoice: RecurringInvoiceApiModel,
) : BaseRequestApiModel(Const.ActionName.CreateRecurring.name) {
    val invoice = invoice
}
