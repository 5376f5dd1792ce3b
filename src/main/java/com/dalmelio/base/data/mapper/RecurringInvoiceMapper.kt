/*
 * Converts recurring invoices between the app's domain object and the API model in both
 * directions, returning null for null input either way. Nested customers, line items, payments and
 * attachments go through the injected mappers. Going out, missing customer and contact guids are
 * taken from the embedded customer, and the company guid comes from the app's current company.
 * Coming back, text fields are trimmed, child records are tied to the invoice guid, and recalc()
 * runs last so derived values reflect the loaded data.
 */
package com.dalmelio.base.data.mapper

import com.dalmelio.App
import com.dalmelio.api.model.api_model.invoice.RecurringInvoiceApiModel
import com.dalmelio.base.mapper.NullableMapper
import com.dalmelio.data.model.RecurringInvoice
import com.dalmelio.util.Const
import com.dalmelio.util.DateUtils
import com.dalmelio.util.TextUtil

import java.util.Date

import javax.inject.Inject

/**
 * The injected child mappers handle the nested customer and the line item, payment and attachment
 * lists, so their rules apply to those parts.
 */
class RecurringInvoiceMapper @Inject constructor(
    private val customerMapper: CustomerMapper,
    private val lineItemMapper: LineItemMapper,
    private val paymentMapper: PaymentMapper,
    private val attachmentMapper: AttachmentMapper,
) : NullableMapper<RecurringInvoice, RecurringInvoiceApiModel>() {

    override fun map(from: RecurringInvoice?): RecurringInvoiceApiModel? {
        with(from ?: return null) {
            // Customer and contact guids fall back to the embedded customer only when the
            // invoice's own guid is empty and a customer is set. For example, an empty
            // mCustomerGuid with mCustomer.guid "c1" sends "c1". A null invoice type is sent as
            // the id of Const.InvoiceType.Invoice, and the company guid is an empty string when no
            // company is current.
            return RecurringInvoiceApiModel(
                guid = guid,
                invoicenumber = mInvoiceNumber,
                taxcode = mTaxCode,
                customerguid = if (TextUtil.isEmpty(mCustomerGuid)
                    && mCustomer != null
                )
                    mCustomer?.guid
                else
                    mCustomerGuid,
                contactguid = if (TextUtil.isEmpty(mContactGuid)
                    && mCustomer != null
                )
                    mCustomer?.mContactGuid
                else
                    mContactGuid,
                recipientemail = mRecipientEmail,
                secondaryemail = mSecondaryEmail,
                invoicedate = DateUtils.format(invoiceDay),
                duedate = DateUtils.format(mDueDay),
                send_date = mSendDate,
                termscode = mTermsCode,
                invoicetypeid = Const.getInvoiceTypeId(mInvoiceType ?: Const.InvoiceType.Invoice)
                    .toString(),
                invoiceurl = mInvoiceURL,
                currencysymbol = mCurrencySymbol,
                comment = mComment,
                invoiceclassguid = mInvoiceClassGuid,
                lineitems = mLineItems?.asList()?.let { lineItemMapper.map(it) },
                payments = mPayments?.asList()?.let { paymentMapper.map(it) },
                attachments = mAttachments?.asList()?.let { attachmentMapper.map(it) },
                subtotal = mSubTotal.amount.toString(),
                taxtotal = mTaxTotal.amount.toString(),
                total = mTotal.amount.toString(),
                balance = mBalance.amount.toString(),
                companyguid = if (App.get().company == null) "" else App.get().company?.guid,
                periodLength = periodLength.toString(),
                periodType = periodType.toString(),
                startDate = DateUtils.format(startDate),
                endDate = DateUtils.format(endDate)
            )
        }
    }

    override fun reverse(to: RecurringInvoiceApiModel?): RecurringInvoice? {
        with(to ?: return null) {
            return RecurringInvoice().apply {
                guid = to.guid
                // A missing createdon, or one that throws while parsing, becomes the current time
                // instead of failing the whole mapping.
                mCreatedOn = try {
                    to.createdon?.let {
                        DateUtils.parseGMT(to.createdon)
                    } ?: Date()
                } catch (e: Exception) {
                    Date()
                }
                mInvoiceNumber = to.invoicenumber
                mTaxCode = TextUtil.trim(to.taxcode)
                mCustomerGuid = to.customerguid
                mContactGuid = to.contactguid
                mRecipientEmail = TextUtil.trim(to.recipientemail)
                mSecondaryEmail = TextUtil.trim(to.secondaryemail)
                mInvoiceDay = DateUtils.parseISO(to.invoicedate)
                mDueDay = DateUtils.parseISO(to.duedate)
                mStatus = Const.getInvoiceStatus(to.status)
                mSendDate = to.send_date
                // A null or empty send_status is treated as "SUBMITTED" before the status lookup.
                mSendStatus =
                    Const.getInvoiceStatus(
                        if (to.send_status.isNullOrEmpty())
                            "SUBMITTED" else to.send_status
                    )
                mTermsCode = to.termscode
                // A missing type id is looked up as 0.
                mInvoiceType =
                    Const.getInvoiceType((to.invoicetypeid?.toInt() ?: 0))
                mInvoiceURL = TextUtil.trim(to.invoiceurl)
                mCurrencySymbol = to.currencysymbol
                mComment = TextUtil.trim(to.comment)
                mInvoiceClassGuid = to.invoiceclassguid
                // Only the first customer in the list is used, and its parent_guid is copied onto
                // the mapped customer.
                mCustomer = customerMapper.reverse(to.customer?.firstOrNull())?.apply {
                    mParentGuid = to.customer?.firstOrNull()?.parent_guid
                }
                // Each mapped line item gets this invoice's guid as its parent, and guid is
                // assigned above, so that assignment must stay before these lines. The apply runs
                // on the nullable array, so a missing list stays null. Payments and attachments
                // below follow the same rule.
                mLineItems = to.lineitems?.let { lineItemMapper.reverse(it)?.toTypedArray() }.apply {
                    this?.asList()?.forEach {
                        it.mParentGuid = guid
                    }
                }
                mPayments = to.payments?.let { paymentMapper.reverse(it)?.toTypedArray() }.apply {
                    this?.asList()?.forEach {
                        it.mParentGuid = guid
                    }
                }
                mAttachments =
                    to.attachments?.let { attachmentMapper.reverse(it)?.toTypedArray() }.apply {
                        this?.asList()?.forEach {
                            it.mParentGuid = guid
                        }
                    }
                // Integer.decode also reads hex and octal forms, so "12" gives 12 and "010" gives
                // 8, while null or empty text gives 0.
                periodLength = to.periodLength?.takeIf { it.isNotEmpty() }?.let { Integer.decode(it) } ?: 0
                // A missing period type stays null.
                periodType = to.periodType?.let { RecurringInvoice.RecurringPeriod.fromString(it) }
                startDate = DateUtils.parseISO(to.startDate)
                endDate = DateUtils.parseISO(to.endDate)
                nextInvoiceCreationDate = DateUtils.parseISO(to.nextInvoiceCreationDate)
                lastSuccessfulInvoiceCreationDate =
                    DateUtils.parseISO(to.lastSuccessfulInvoiceCreationDate)
                // Recalculate derived values
                recalc()
            }
        }
    }

}
