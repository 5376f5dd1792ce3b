/*
 * Shows the payment methods the company has enabled and sends the user to the matching payment
 * screen for the invoice being edited. Button visibility is worked out from the company's payment
 * options, once on create and again after a user refresh finishes. Check, cash, card and bank
 * draft go through the base editor launch. G1P, Stripe, Paystand, web payment and PayPal start
 * their own screens for a result, which either closes this screen or saves the invoice through the
 * view model. The invoice record is kept in the view model, and the base class reaches it through
 * the overridden record accessors.
 */
package com.dalmelio.ui.payment

import android.app.AlertDialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View

import androidx.lifecycle.ViewModelProvider

import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick

import com.dalmelio.api.model.CompanyPayment
import com.dalmelio.base.extension.observe
import com.dalmelio.base.presentation.ui.Resource
import com.dalmelio.base.presentation.viewmodel.Event
import com.dalmelio.data.model.Invoice
import com.dalmelio.nativeapp.R
import com.dalmelio.ui.invoice.AbstractEditInvoiceActivity
import com.dalmelio.ui.invoice.PreviewActivity
import com.dalmelio.ui.payment.g1p.G1PPaymentActivity
import com.dalmelio.ui.payment.paystand.PaystandPaymentActivity
import com.dalmelio.ui.payment.stripe.StripePaymentActivity
import com.dalmelio.ui.payment.web_payment.WebPaymentActivity
import com.dalmelio.util.Const
import com.dalmelio.util.ViewUtil

@Suppress("UNUSED_PARAMETER")
class PaymentOptionsActivity : AbstractEditInvoiceActivity(true, false) {
    /**
     * Nullable because the views are filled only by ButterKnife.bind in onCreateSafely, and every
     * access below goes through ?. so the buttons are only touched once they exist.
     */
    @BindView(R.id.btnCreditCard)
    @JvmField
    var btnCreditCard: View? = null

    @BindView(R.id.btnG1P)
    @JvmField
    var btnG1P: View? = null

    @BindView(R.id.btnStripe)
    @JvmField
    var btnStripe: View? = null

    @BindView(R.id.btnPaystand)
    @JvmField
    var btnPaystand: View? = null

    @BindView(R.id.btnWebPayment)
    @JvmField
    var btnWebPayment: View? = null

    @BindView(R.id.btnPayPal)
    @JvmField
    var btnPayPal: View? = null

    /**
     * Owns the invoice record and the refresh and edit LiveData streams; because it is lateinit,
     * any read before onCreateSafely assigns it throws.
     */
    private lateinit var viewModel: PaymentOptionsViewModel

    override fun onCreateSafely(savedInstanceState: Bundle?) {
        // Created and observed before super.onCreateSafely because setCurrentRecord and
        // getCurrentRecord delegate to this field, so it must be set before the base class can
        // touch the record.
        viewModel = ViewModelProvider(this, viewModelFactory).get(
            PaymentOptionsViewModel::class.java
        )
        observe(this, viewModel.refreshUserLiveData, ::observeRefreshUser)
        observe(this, viewModel.editInvoiceLiveData, ::observeEditInvoice)
        super.onCreateSafely(savedInstanceState)
        setContentView(R.layout.activity_payment_options)
        // Binding needs the layout already set, so it must stay after setContentView.
        ButterKnife.bind(this)

        ViewUtil.setTitleText(R.string.choose_payment_type, this)

        // First pass uses the company already held by app, and observeRefreshUser runs it again
        // after a refresh.
        viewAvailablePaymentOptions()
    }

    override fun onInitSafely() {
        val currentUser = app.currentUser
        val company = app.company
        var usesGlobalOnePay = false
        if (company != null) {
            val option = company.usesPaymentMethod(CompanyPayment.PaymentOption.GlobalOnePay)
            if (option) {
                usesGlobalOnePay = true
            }
        }
        // Refreshes only for a user with submittedPaymentsApp whose company does not use
        // GlobalOnePay; a null company counts as not using it, so that user is still refreshed.
        if (currentUser != null && currentUser.submittedPaymentsApp && !usesGlobalOnePay) {
            viewModel.refreshUser()
        }
    }

    private fun observeRefreshUser(resource: Event<Resource<Void>>?) {
        // Success and Error both redraw the buttons, so a failed refresh still shows the options
        // of the cached company; Loading and a null event do nothing.
        when (resource?.peekContent()) {
            is Resource.Success -> {
                viewAvailablePaymentOptions()
            }
            is Resource.Error -> {
                viewAvailablePaymentOptions()
            }
            else -> {}
        }
    }

    private fun observeEditInvoice(resource: Event<Resource<Invoice>>?) {
        // Loading shows a progress dialog, Success stores the saved invoice and closes with the
        // edit result, and Error re-enables the edit buttons and shows an alert.
        when (val result = resource?.peekContent()) {
            is Resource.Loading<*> -> {
                hideSoftKeyboard()
                dialogUtil.showProgressDialog(this, R.string.saving_data)
            }
            is Resource.Success<Invoice> -> {
                // The assignment goes through the overridden setCurrentRecord, so the saved
                // invoice lands in the view model.
                currentRecord = result.data
                dialogUtil.hideProgressDialog()
                finishActivity(true, getEditDataTaskResult())
            }
            is Resource.Error -> {
                unlockEditButtons()
                dialogUtil.hideProgressDialog()

                // A throwable message such as "timeout" gives the failure text, a newline, then
                // "timeout"; a null or empty message gives the failure text alone.
                var message = result.throwable?.message
                message = if (message.isNullOrEmpty()) {
                    getString(R.string.saving_data_failed)
                } else {
                    getString(R.string.saving_data_failed) + "\n" + message
                }

                dialogUtil.alert(this, message) {
                    // Clears the view model's live data only when the alert callback runs.
                    viewModel.clearLiveData()
                }
            }
            else -> {}
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // PayPal saves the invoice whatever the result code; G1P, Paystand and web payment save
        // only on RESULT_REFRESH_NEEDED. G1P and Stripe close this screen on RESULT_OK, and any
        // other pair, such as Paystand with RESULT_OK, falls through to the base class.
        if (requestCode == Const.REQUEST_PAYPAL
            || ((requestCode == Const.REQUEST_PAYMENT_G1P
                    || requestCode == Const.REQUEST_PAYMENT_PAYSTAND
                    || requestCode == Const.REQUEST_PAYMENT_WEB_PAYMENT)
                    && resultCode == Const.RESULT_REFRESH_NEEDED)
        ) {
            viewModel.editInvoice()
        } else if (requestCode == Const.REQUEST_PAYMENT_G1P && resultCode == RESULT_OK) {
            finishActivity(true)
        } else if (requestCode == Const.REQUEST_PAYMENT_STRIPE && resultCode == RESULT_OK) {
            finishActivity(true)
        } else
            super.onActivityResult(requestCode, resultCode, data)
    }

    override fun setCurrentRecord(record: Invoice?) {
        // The record lives in the view model and not in the activity.
        viewModel.currentRecordInvoice = record
    }

    override fun getCurrentRecord(): Invoice? {
        return viewModel.currentRecordInvoice
    }

    private fun viewAvailablePaymentOptions() {
        // A null company makes every flag false, which hides all five toggled buttons.
        val company = app.company

        val usesGlobalOnePay = (
                company?.usesPaymentMethod(CompanyPayment.PaymentOption.GlobalOnePay)
                        ?: false
                )
        val usesStripe = (
                company?.usesPaymentMethod(CompanyPayment.PaymentOption.Stripe)
                        ?: false
                )
        val usesPaystand = (
                company?.usesPaymentMethod(
                    CompanyPayment
                        .PaymentOption
                        .Paystand
                ) ?: false
                )
        val usesFattmerch = (
                company?.usesPaymentMethod(
                    CompanyPayment
                        .PaymentOption
                        .FattmerchantCreditCard
                ) ?: false
                )
        val usesAdyen = (
                company?.usesPaymentMethod(
                    CompanyPayment
                        .PaymentOption
                        .AdyenCreditCard
                ) ?: false
                )
        // One button serves both web providers; for example, Fattmerchant off and Adyen on still
        // shows it, and startWebPayment then picks Adyen.
        val usesWebPayment = (usesFattmerch || usesAdyen)
        val usesPayPal = (
                company?.usesPaymentMethod(CompanyPayment.PaymentOption.PayPal)
                        ?: false
                )

        btnG1P?.visibility = if (usesGlobalOnePay) View.VISIBLE else View.GONE
        btnStripe?.visibility = if (usesStripe) View.VISIBLE else View.GONE
        btnPaystand?.visibility = if (usesPaystand) View.VISIBLE else View.GONE
        btnWebPayment?.visibility = if (usesWebPayment) View.VISIBLE else View.GONE
        btnPayPal?.visibility = if (usesPayPal) View.VISIBLE else View.GONE
    }

    override fun onGenericResult(success: Boolean, data: Intent?) {
        // The base handling runs first, and this screen closes with the data passed on only on
        // success; a failure leaves it open.
        super.onGenericResult(success, data)

        if (success) {
            finishActivity(true, data)
        }
    }

    private fun startPayment(paymentType: Const.PaymentType, paymentOption: CompanyPayment.PaymentOption?) {
        val intent = Intent(this, PaymentActivity::class.java)
        intent.putExtra("PaymentTypeId", Const.getPaymentTypeId(paymentType))
        // The four callers all pass null, so only PaymentTypeId is sent from them.
        if (paymentOption != null) {
            intent.putExtra(
                "PaymentOptionId",
                paymentOption.id
            )
        }
        launchEditor(intent)
    }

    @OnClick(R.id.btnCheckPayment)
    fun startCheckPayment() {
        startPayment(Const.PaymentType.Check, null)
    }

    @OnClick(R.id.btnCashPayment)
    fun startCashPayment() {
        startPayment(Const.PaymentType.Cash, null)
    }

    @OnClick(R.id.btnCreditCard)
    fun startCardPayment() {
        startPayment(Const.PaymentType.CreditCard, null)
    }

    @OnClick(R.id.btnPaystand)
    fun startPaystandPayment() {
        // Sends the card type id with the Paystand option. Its result comes back under
        // REQUEST_PAYMENT_PAYSTAND, where this class acts only on RESULT_REFRESH_NEEDED.
        val intent = Intent(this@PaymentOptionsActivity, PaystandPaymentActivity::class.java)
        intent.putExtra(
            "PaymentTypeId",
            Const.getPaymentTypeId(Const.PaymentType.CreditCard)
        )
        intent.putExtra(
            "PaymentOptionId",
            CompanyPayment.PaymentOption.Paystand
        )
        fireIntent(intent, Const.REQUEST_PAYMENT_PAYSTAND)
    }

    /**
     * Direct payment in a web page, with Fattmerchant if the company uses it, otherwise with Adyen.
     */
    @OnClick(R.id.btnWebPayment)
    fun startWebPayment() {
        val company = app.company
        // When both providers are enabled, Fattmerchant wins over Adyen.
        val usesFattmerch = (
                company?.usesPaymentMethod(
                    CompanyPayment
                        .PaymentOption
                        .FattmerchantCreditCard
                ) ?: false
                )

        val invoice = currentRecord

        // With no current invoice the tap does nothing and shows nothing.
        invoice?.let {
            val intent = WebPaymentActivity.createWithParameters(
                this,
                it.guid,
                if (usesFattmerch) CompanyPayment.PaymentOption.FattmerchantCreditCard
                else CompanyPayment.PaymentOption.AdyenCreditCard
            )
            fireIntent(intent, Const.REQUEST_PAYMENT_WEB_PAYMENT)
        }
    }

    @OnClick(R.id.btnG1P)
    fun startG1PPayment() {
        // A G1P result of RESULT_OK closes this screen, and RESULT_REFRESH_NEEDED saves the
        // invoice first.
        val intent = Intent(this@PaymentOptionsActivity, G1PPaymentActivity::class.java)
        intent.putExtra(
            "PaymentTypeId",
            Const.getPaymentTypeId(Const.PaymentType.CreditCard)
        )
        intent.putExtra(
            "PaymentOptionId",
            CompanyPayment.PaymentOption.GlobalOnePay
        )
        fireIntent(intent, Const.REQUEST_PAYMENT_G1P)
    }

    @OnClick(R.id.btnStripe)
    fun startStripePayment() {
        // Only RESULT_OK from this request is handled here, by closing the screen.
        val intent = Intent(this, StripePaymentActivity::class.java)
        intent.putExtra(
            "PaymentTypeId",
            Const.getPaymentTypeId(Const.PaymentType.CreditCard)
        )
        intent.putExtra(
            "PaymentOptionId",
            CompanyPayment.PaymentOption.Stripe
        )
        fireIntent(intent, Const.REQUEST_PAYMENT_STRIPE)
    }

    @OnClick(R.id.btnBankDraft)
    fun startBankDraftPayment() {
        startPayment(Const.PaymentType.BankDraft, null)
    }

    @OnClick(R.id.btnPayPal)
    @Suppress("UNUSED_PARAMETER")
    fun startPayPal(view: View) {

        val company = app.company
        // If the company has no matching payment entry, the else branch shows an alert instead of
        // opening PayPal.
        val companyPayment = company?.findCompanyPayment(2)

        if (companyPayment != null) {

            val invoice = currentRecord

            invoice?.let {
                // The invoice id read from the invoice URL's "invoiceid" query parameter is placed
                // in the notify URL sent to PayPal.
                val guid = Uri.parse(it.mInvoiceURL)
                    .getQueryParameter("invoiceid")
                val invoiceNum = it.invoiceNumber
                var paypalURL = "https://www.paypal.com/cgi-bin/webscr"
                val uri = Uri.parse(paypalURL)
                val uriBuilder = uri.buildUpon()
                // Uri.Builder percent-encodes each appended value, so names or currency codes with
                // spaces or symbols stay inside their own parameter.
                uriBuilder.appendQueryParameter("cmd", "_xclick")
                    .appendQueryParameter("display", "1")
                    .appendQueryParameter("business", companyPayment.mPayName)
                    .appendQueryParameter("invoice", invoiceNum)
                    .appendQueryParameter("address", it.companyName)
                    .appendQueryParameter("item_name", company?.mCompanyName)
                    .appendQueryParameter("amount", it.getRoundedBalance(false))
                    .appendQueryParameter("item_number", invoiceNum)
                    .appendQueryParameter("quantity", "1")
                    .appendQueryParameter("currency_code", company?.mCurrency)
                    .appendQueryParameter(
                        "notify_url",
                        "https://view.billing-app.example/paypost.php?invoice_url=$guid"
                    )

                paypalURL = uriBuilder.build().toString()

                // The built checkout URL opens in PreviewActivity, and any result under
                // REQUEST_PAYPAL then saves the invoice through the view model.
                val intent = Intent(this, PreviewActivity::class.java)
                intent.putExtra("PageURL", paypalURL)
                fireIntent(intent, Const.REQUEST_PAYPAL)
            }
        } else {
            // not configured for PayPal
            val builder = AlertDialog.Builder(this)
            builder.setTitle(R.string.alert_paypal_title)
            builder.setMessage(R.string.alert_paypal_message)
            val alert = builder.create()
            alert.show()
        }
    }

}
