/*
 * Wraps a recurring invoice in a request whose base is given the UpdateRecurring action name.
 */
package com.dalmelio.api.model.api_model.invoice

import com.dalmelio.api.model.base.BaseRequestApiModel
import com.dalmelio.util.Const

class UpdateRecurringInvoiceRequestApiModel(val invoice: RecurringInvoiceApiModel): BaseRequestApiModel(Const.ActionName.UpdateRecurring.name)
