/*
 * Builds a request whose action is GetCompanyRecurringInvoiceConfigs, with token, platform and
 * device fields from BaseRequestApiModel.
 */
package com.dalmelio.api.model.api_model.user

import com.dalmelio.api.model.base.BaseRequestApiModel
import com.dalmelio.util.Const

class GetRecurringInvoiceConfigRequestApiModel :
    BaseRequestApiModel(Const.ActionName.GetCompanyRecurringInvoiceConfigs.name)
