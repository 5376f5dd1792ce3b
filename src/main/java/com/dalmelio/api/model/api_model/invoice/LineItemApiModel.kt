/*
 * Models one invoice line item for JSON; quantity, unitprice and extensionprice are strings, so
 * any arithmetic on them needs parsing first.
 */
package com.dalmelio.api.model.api_model.invoice

import com.fasterxml.jackson.annotation.JsonInclude

/**
 * Unset fields are omitted from serialized output.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
class LineItemApiModel(
    val guid: String? = null,
    val description: String? = null,
    val extensionprice: String? = null,
    val inventoryitemguid: String? = null,
    val itemcode: String? = null,
    val name: String? = null,
    val quantity: String? = null,
    val taxable: String? = null,
    val unitprice: String? = null,
    val invoiceguid: String? = null
)
