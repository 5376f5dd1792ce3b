/*
 * Converts invoices in both directions between the local Invoice model and the InvoiceApiModel
 * used by the API. Nested customer, line item, payment and attachment data is handed to the
 * injected mappers. map flattens an invoice into the positional API constructor. reverse builds a
 * new Invoice, points every child item at the invoice guid and then calls recalc. A null input
 * gives null in both directions.
 */
package com.dalmelio.base.data.mapper

import com.dalmelio.App
import com.dalmelio.api.model.api_model.invoice.InvoiceApiModel
import com.dalmelio.base.mapper.NullableMapper
import com.dalmelio.data.model.Invoice
import com.dalmelio.util.Const
import com.dalmelio.util.DateUtils
import com.dalmelio.util.TextUtil
import java.util.Date
import javax.inject.Inject

class InvoiceMapper @Inject constructor(private val customerMapper: CustomerMapper,
                                        private val lineItemMapper: LineItemMapper,
                                        private val paymentMapper: PaymentMapper,
                                        private val attachmentMapper: AttachmentMapper)
    : NullableMapper<Invoice, InvoiceApiModel>() {

    /**
     * Empty customer or contact guids fall back to the attached customer's values. A null status
     * is sent as Submitted. Money fields go out as strings of their amounts. The company guid is
     * an empty string when the app has no company.
     */
    override fun map(from: Invoice?): InvoiceApiModel? {
        return from?.run {
            val lineItems = mLineItems?.let {
                lineItemMapper.map(it.asList())
            }

            val payments = mPayments?.let {
                paymentMapper.map(it.asList())
            }

            val attachments = mAttachments?.let {
                attachmentMapper.map(it.asList())
            }

            InvoiceApiModel(
                    guid,
                    null,
                    mInvoiceNumber,
                    mTaxCode,
                    if (TextUtil.isEmpty(mCustomerGuid) && mCustomer != null) mCustomer?.guid else mCustomerGuid,
                    if (TextUtil.isEmpty(mContactGuid) && mCustomer != null) mCustomer?.mContactGuid else mContactGuid,
                    mRecipientEmail,
                    mSecondaryEmail,
                    DateUtils.format(invoiceDay),
                    DateUtils.format(mDueDay),
                    Const.getInvoiceStatusCode(mStatus ?: Const.InvoiceStatus.Submitted),
                    mSendDate,
                    null,
                    mTermsCode,
                    Const.getInvoiceTypeId(mInvoiceType).toString(),
                    mInvoiceURL,
                    mCurrencySymbol,
                    mComment,
                    mInvoiceClassGuid,
                    null,
                    null,
                    lineItems,
                    payments,
                    attachments,
                    mSubTotal.amount.toString(),
                    mTaxTotal.amount.toString(),
                    mTotal.amount.toString(),
                    mBalance.amount.toString(),
                    if (App.get().company == null) "" else App.get().company?.guid)
        }
    }

    /**
     * Missing line items, payments or attachments leave the matching array null, not empty.
     */
    override fun reverse(to: InvoiceApiModel?): Invoice? {
        return to?.run {
            // Inside this run the receiver is the new Invoice, so unqualified names are Invoice
            // fields. API fields are reached through the explicit to. For the same reason, the
            // trailing this returns the Invoice.
            Invoice().run {
                guid = to.guid
                // A missing creation date, or any exception while parsing it as GMT, falls back to
                // the current time.
                mCreatedOn = try { to.createdon?.let { DateUtils.parseGMT(it) } ?: Date() } catch (e: Exception) { Date() }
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
                // A null or empty send_status is looked up as "SUBMITTED".
                mSendStatus = Const.getInvoiceStatus(if (to.send_status.isNullOrEmpty()) "SUBMITTED" else to.send_status)
                mTermsCode = to.termscode
                // A missing type id is looked up as 0.
                mInvoiceType = Const.getInvoiceType(to.invoicetypeid?.toInt() ?: 0)
                mInvoiceURL = TextUtil.trim(to.invoiceurl)
                mCurrencySymbol = to.currencysymbol
                mComment = TextUtil.trim(to.comment)
                mInvoiceClassGuid = to.invoiceclassguid

                // Only the first customer of the response is used
                val customer = customerMapper.reverse(to.customer?.firstOrNull())?.apply { mParentGuid = to.customer?.firstOrNull()?.parent_guid }
                // The customer's mParentGuid comes from parent_guid of that same first entry, not
                // from the invoice guid.
                mCustomer = customer

                // Children are linked by setting mParentGuid to the invoice guid. guid is assigned
                // at the top of this block so that it is already set here.
                mLineItems = to.lineitems?.let { lineItemMapper.reverse(it).toTypedArray() }
                mLineItems?.forEach {
                    it.mParentGuid = guid
                }

                mPayments = to.payments?.let { paymentMapper.reverse(it).toTypedArray() }
                mPayments?.forEach {
                    it.mParentGuid = guid
                }

                mAttachments = to.attachments?.let { attachmentMapper.reverse(it).toTypedArray() }
                mAttachments?.forEachIndexed { index, _ ->
                    mAttachments[index]?.mParentGuid = guid
                }

                // recalc runs last, after all child arrays are filled, so it sees the complete
                // invoice.
                recalc()

                this
            }
        }
    }

}
