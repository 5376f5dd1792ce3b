/*
 * Holds one payment as nullable strings for Jackson; amounts and dates stay text, so no parsing or
 * checking happens here.
 */
package com.dalmelio.api.model.api_model.invoice

import com.fasterxml.jackson.annotation.JsonInclude

/**
 * NON_NULL leaves every null property out of the written JSON, so a partly filled payment only
 * sends the fields that were set.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
class PaymentApiModel(
    var paymentguid: String? = null,
    var invoiceguid: String? = null,
    var paymentamount: String? = null,
    var paymentdate: String? = null,
    var payment_status: String? = null,
    var paymenttype: String? = null,
    var transactionid: String? = null,
    var charge_token: String? = null,
    var payerId: String? = null,
    var paymentoptionid: String? = null,
    var deleted: String? = null
)
