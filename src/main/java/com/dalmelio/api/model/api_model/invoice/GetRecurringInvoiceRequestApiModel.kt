/*
 * Request for a single recurring invoice by guid, tagged with the GetRecurring action.
 */
package com.dalmelio.api.model.api_model.invoice

import com.dalmelio.api.model.base.BaseRequestApiModel
import com.dalmelio.util.Const

class GetRecurringInvoiceRequestApiModel(
    guid: String,
) : BaseRequestApiModel(Const.ActionName.GetRecurring.name) {
    val guid = guid
}
