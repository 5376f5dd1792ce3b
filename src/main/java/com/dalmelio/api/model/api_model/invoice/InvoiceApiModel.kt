/*
 * Models an invoice as JSON: identifiers, dates, status, send details, amounts and terms are all
 * nullable strings, and nested lists carry customers, line items, payments and attachments.
 */
package com.dalmelio.api.model.api_model.invoice

import com.fasterxml.jackson.annotation.JsonInclude
import com.dalmelio.api.model.api_model.customer.CustomerApiModel
import com.dalmelio.api.model.api_model.media.AttachmentApiModel

/**
 * Jackson omits null fields when writing. Amounts such as subtotal, taxtotal, total and balance
 * are text and need parsing before arithmetic, customer is a list rather than one record, and
 * deleted is the only field reassignable after construction.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
class InvoiceApiModel(
    val guid: String? = null,
    val createdon: String? = null,
    val invoicenumber: String? = null,
    val taxcode: String? = null,
    val customerguid: String? = null,
    val contactguid: String? = null,
    val recipientemail: String? = null,
    val secondaryemail: String? = null,
    val invoicedate: String? = null,
    val duedate: String? = null,
    val status: String? = null,
    val send_date: String? = null,
    val send_status: String? = null,
    val termscode: String? = null,
    val invoicetypeid: String? = null,
    val invoiceurl: String? = null,
    val currencysymbol: String? = null,
    val comment: String? = null,
    val invoiceclassguid: String? = null,
    val parent_guid: String? = null,
    val customer: List<CustomerApiModel>? = null,
    val lineitems: List<LineItemApiModel>? = null,
    val payments: List<PaymentApiModel>? = null,
    val attachments: List<AttachmentApiModel>? = null,
    val subtotal: String? = null,
    val taxtotal: String? = null,
    val total: String? = null,
    val balance: String? = null,
    val companyguid: String? = null,
    var deleted: String? = null
)
