/*
 * Describes a recurring invoice as Jackson-mapped data: the usual invoice fields, nested customer,
 * line item, payment and attachment lists, and schedule fields for period, start, end and next or
 * last creation. Every value is nullable and defaults to null, so a partial object can be built or
 * read. The @JsonProperty names map snake_case JSON keys onto camelCase properties. Only deleted
 * is var; the other fields are fixed once constructed.
 */
package com.dalmelio.api.model.api_model.invoice

import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty
import com.dalmelio.api.model.api_model.customer.CustomerApiModel
import com.dalmelio.api.model.api_model.media.AttachmentApiModel

/**
 * NON_NULL drops null fields on write, but endDate overrides it with ALWAYS. A schedule with no
 * end therefore still writes "end_date": null instead of omitting the key, and removing that
 * override would drop the key.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
class RecurringInvoiceApiModel (

        // Common fields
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

        @JsonProperty("currency_symbol")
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

        var deleted: String? = null,

        @JsonProperty("period_length")
        val periodLength: String? = null,

        @JsonProperty("period_type")
        val periodType: String? = null,

        @JsonProperty("start_date")
        val startDate: String? = null,

        @JsonInclude(JsonInclude.Include.ALWAYS)
        @JsonProperty("end_date")
        val endDate: String? = null,

        @JsonProperty("next_invoice_creation_date")
        val nextInvoiceCreationDate: String? = null,

        @JsonProperty("last_successful_invoice_creation")
        val lastSuccessfulInvoiceCreationDate: String? = null

)
