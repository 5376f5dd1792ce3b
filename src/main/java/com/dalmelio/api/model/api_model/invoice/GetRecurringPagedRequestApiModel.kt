/*
 * Requests one page of recurring invoices via the GetRecurringPaged action; constructor parameters
 * carry the wire names page_size and customerguid, and customerGuid may be null.
 */
package com.dalmelio.api.model.api_model.invoice

import com.fasterxml.jackson.annotation.JsonProperty
import com.dalmelio.api.model.base.BaseRequestApiModel
import com.dalmelio.util.Const

class GetRecurringPagedRequestApiModel(
    page: Long,
    @JsonProperty("page_size") pageSize: Long,
    @JsonProperty("customerguid") customerGuid: String?,
) : BaseRequestApiModel(Const.ActionName.GetRecurringPaged.name) {
    val page = page

    val pageSize = pageSize

    val customerGuid = customerGuid
}
