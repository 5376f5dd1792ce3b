/*
 * Request to pause one recurring invoice by guid, tagged with the PauseRecurring action.
 */
package com.dalmelio.api.model.api_model.invoice

import com.dalmelio.api.model.base.BaseRequestApiModel
import com.dalmelio.util.Const

class PauseRecurringInvoiceRequestApiModel(
    guid: String,
) : BaseRequestApiModel(Const.ActionName.PauseRecurring.name) {
    val guid = guid
}
