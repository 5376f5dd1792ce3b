/*
 * Request naming the recurring invoices to delete by guid, under the DeleteRecurringInvoices
 * action name.
 */
package com.dalmelio.api.model.api_model.invoice

import com.dalmelio.api.model.base.BaseRequestApiModel
import com.dalmelio.util.Const

class DeleteRecurringInvoicesRequestApiModel(
    guids: List<String>,
) : BaseRequestApiModel(Const.ActionName.DeleteRecurringInvoices.name) {
    val guids = guids
}
