/*
 * Builds an email-compose Intent for sending an invoice-like document to its billing contact.
 * fromInvoice picks the document label and its article from the type, and takes the sender name
 * from the company or else from the user's name. It fails with UnknownInvoiceTypeException if
 * either is missing. It then writes an HTML body, with amounts and a link only when the invoice
 * URL has a query parameter value, and packs the recipients, subject, HTML and a plain-text
 * rendering into the Intent.
 */
package com.dalmelio.email

import android.content.Intent
import android.net.Uri
import androidx.core.text.HtmlCompat
import com.dalmelio.App
import com.dalmelio.api.model.UserInfo
import com.dalmelio.data.model.Invoice
import com.dalmelio.nativeapp.R
import com.dalmelio.util.Const
import com.dalmelio.util.TextUtil

class Email private constructor(val intent: Intent) {
    companion object {
        @Throws(UnknownInvoiceTypeException::class)
        @JvmStatic
        fun fromInvoice(invoice: Invoice, user: UserInfo): Email {
            var typeRes: Int
            var article = "an"
            // A null type throws NullPointerException here, not UnknownInvoiceTypeException; the
            // else branch leaves typeRes at 0 so that the check below rejects it.
            when(invoice.mInvoiceType!!) {
                Const.InvoiceType.Invoice -> typeRes = R.string.invoice
                Const.InvoiceType.Estimate -> typeRes = R.string.estimate
                Const.InvoiceType.SalesReceipt -> {
                    typeRes = R.string.sales_receipt
                    article = "a"
                }
                Const.InvoiceType.SalesOrder -> {
                    typeRes = R.string.sales_order
                    article = "a"
                }
                else -> {
                    article = "a"
                    typeRes = 0
                }
            }

            val company = user.mCompany
            var companyName: String? = TextUtil.trim(company?.mCompanyName)
            if (TextUtil.isEmpty(companyName)) {
                // Falls back to the user's first and last name when the company name is missing or
                // blank.
                companyName = TextUtil.trim(user.mFirstName + " " + user.mLastName)
            }
            val billingEmailTo = invoice.billingEmailTo ?: ""
            val billingEmailCc = invoice.billingEmailCc

            // Checked before getString, so an unknown type never reaches the resource lookup.
            if (typeRes == 0 || TextUtil.isEmpty(companyName)) {
                throw UnknownInvoiceTypeException()
            }

            val invoiceType = App.get().getString(typeRes)

            val billingContactUrl = invoice.mInvoiceURL

            val urlParams = Uri.parse(billingContactUrl).query

            // Value of the first query parameter of the invoice URL, if any
            var guid: String? = null
            if (urlParams != null) {
                // Takes the value after the first "=" of the first "&"-separated pair: the query
                // "guid=abc&x=1" gives "abc", and a bare "abc" gives null.
                val guidParam = urlParams.split("&")
                val splitFirstParam = if (guidParam.isNotEmpty()) guidParam[0].split("=") else guidParam
                guid = if (splitFirstParam.size > 1) splitFirstParam[1] else null
            }

            val invoiceLinkTagOpen = "<a href=\"" + billingContactUrl + "\">"

            var htmlText = "<html><body>"

            val receivedText = "<p>You have received " + article + " " + TextUtil.toLower(invoiceType)

            val invoiceTypeStr = " (#" + invoice.invoiceNumber + ")"

            val emailSubject = "Your " + TextUtil.toLower(invoiceType) + invoiceTypeStr + " from " + companyName

            // Without a parameter value, the body only names the sender, with no amounts or link.
            if (guid == null) {
                htmlText += user.mFirstName
                htmlText += receivedText + " from " + companyName + ".</p>"
            } else {
                val totalAmount = invoice.mCurrencySymbol + invoice.roundedTotal
                val amountDue = invoice.mCurrencySymbol + invoice.roundedBalance

                if (!TextUtil.isEmpty(invoice.billingContactName)) {
                    // Restarts the body with the contact name as a greeting; with no name, the
                    // body starts straight with the received line.
                    htmlText = "<html><body>" + invoice.billingContactName + " ,"
                }

                htmlText += receivedText
                htmlText += invoiceTypeStr
                htmlText += " from $companyName for $totalAmount.</p>"
                // The balance-due line is only added for the Invoice type.
                if (invoice.mInvoiceType == Const.InvoiceType.Invoice) {
                    htmlText += "<p>Your balance due is ${amountDue}.</p>"
                }
                htmlText += "<p>To view online, you may "
                // "<a/>" is replaced with the opening link tag below
                htmlText += "<a/>click on this link</a>"
                htmlText += " or see the ${TextUtil.toLower(invoiceType)} here:</p>"
                htmlText += "<p>$billingContactUrl</p>"
            }
            htmlText += "<p>Thank you!<br>"
            var companyNameFooter = companyName
            // Missing user rules count as free, and free users get the fixed app name as the
            // signature.
            if (user.mUserRules == null || user.mUserRules.mIsFree) {
                companyNameFooter = "DalmeLio"
            }
            htmlText += companyNameFooter

            htmlText += "</p>" + "</body></html>"

            // Replace spaces with non-breaking spaces.
            htmlText = htmlText.replace(" ", "&nbsp;")

            // Runs after the space replacement, so the space inside the inserted "<a href=" tag
            // stays a real space and the tag remains valid HTML.
            if (guid != null) {
                htmlText = htmlText.replace("<a/>", invoiceLinkTagOpen)
            }

            // SENDTO with a bare mailto: URI limits the chooser to email apps; a null billing
            // address is sent as an empty string.
            val intent = Intent(Intent.ACTION_SENDTO)
                    .setData(Uri.parse("mailto:"))
                    .putExtra(Intent.EXTRA_EMAIL, arrayOf(billingEmailTo))
                    .putExtra(Intent.EXTRA_SUBJECT, emailSubject)
                    .putExtra(Intent.EXTRA_HTML_TEXT, htmlText)
                    .putExtra(Intent.EXTRA_TEXT, HtmlCompat.fromHtml(htmlText, HtmlCompat.FROM_HTML_MODE_LEGACY))
            // CC is only set when a CC address is present.
            if (!TextUtil.isEmpty(billingEmailCc)) {
                intent.putExtra(Intent.EXTRA_CC, arrayOf(billingEmailCc))
            }
            return Email(intent)
        }
    }
}
