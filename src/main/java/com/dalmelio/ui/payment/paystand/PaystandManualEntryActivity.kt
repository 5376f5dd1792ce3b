/*
 * Shows a WebView page where the user types card details for one invoice, then turns the token the
 * page sends back into a payment through the API. onCreateSafely binds the views and fills
 * invoiceGuid, amount and day from the launching Intent, and onPostCreate relies on that because
 * it puts amount into the page URL. The page calls success on the AndroidJSContext bridge, which
 * forwards the JSON to onSuccess, and that starts startPayment on the UI thread. The payment call
 * runs on the io scheduler and saves the returned invoice, then the main thread either finishes
 * the activity or shows an alert.
 */
package com.dalmelio.ui.payment.paystand

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.webkit.JavascriptInterface
import android.webkit.WebView
import android.webkit.WebViewClient

import butterknife.BindView
import butterknife.ButterKnife

import com.f2prateek.dart.Dart
import com.fasterxml.jackson.core.JsonProcessingException
import com.dalmelio.App
import com.dalmelio.api.ApplyPayments
import com.dalmelio.api.exceptions.APIException
import com.dalmelio.api.exceptions.ConnectionException
import com.dalmelio.api.model.Amount
import com.dalmelio.api.model.CompanyPayment
import com.dalmelio.api.model.Day
import com.dalmelio.api.model.PaystandToken
import com.dalmelio.data.InvoiceDB
import com.dalmelio.data.model.Invoice
import com.dalmelio.data.model.Payment
import com.dalmelio.nativeapp.R
import com.dalmelio.payment.OnSuccessWithDataListener
import com.dalmelio.ui.base.AbstractBaseActivity
import com.dalmelio.ui.bugfix.SoftInputAssist
import com.dalmelio.util.Const
import com.dalmelio.util.ViewUtil

import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.lang.ref.WeakReference

/**
 * Embedded activity for entering raw credit card details in a WebView.
 * The page generates a Paystand payment token, which is then submitted
 * as a payment via the API.
 */
class PaystandManualEntryActivity : AbstractBaseActivity(), OnSuccessWithDataListener {

    /**
     * Bound by ButterKnife.bind in onCreateSafely; reading it before that throws
     * UninitializedPropertyAccessException.
     */
    @BindView(R.id.paystand_manual_card_entry_webview)
    lateinit var webView: WebView

    // Filled in by PaystandManualEntryActivity$$ExtraInjector through Dart.inject
    lateinit var invoiceGuid: String

    /**
     * Kept as the raw Intent string: it goes into the page URL as is and is parsed with
     * Amount.fromString only when the payment is built.
     */
    lateinit var amount: String

    /**
     * Holds the text made by Day.formatForAPI in createWithParameters, read back with
     * Day.fromString in startPayment.
     */
    lateinit var day: String

    /**
     * Holds the running payment subscription so onDestroy can dispose it.
     */
    private var paymentRequest: Disposable? = null
    private lateinit var softInputAssist: SoftInputAssist

    override fun onCreateSafely(savedInstanceState: Bundle?) {
        super.onCreateSafely(savedInstanceState)
        setContentView(R.layout.activity_paystand_manual_entry)
        ButterKnife.bind(this)
        Dart.inject(this)
        ViewUtil.setTitleText(R.string.paystand_title, this)
        softInputAssist = SoftInputAssist(this)
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        val settings = webView.settings
        webView.webViewClient = WebViewClient()
        settings.javaScriptEnabled = true
        settings.domStorageEnabled = true
        // The page reaches this object under the name AndroidJSContext, and only its
        // @JavascriptInterface methods, here success, can be called from script.
        webView.addJavascriptInterface(PaystandManualEntryActivity.AndroidJSContext(this), "AndroidJSContext")
        val company = App.get().company
        val payment = company?.findCompanyPayment(CompanyPayment.PaymentOption.Paystand)
        // publicKey is null when no company is loaded or the company has no Paystand payment
        // option; appendQueryParameter percent-encodes pubKey and amount into the URL.
        val publicKey = payment?.mPayName
        // Load the URL for paystand's raw entry
        val url = Uri.parse("https://portal.example/payments/paystandMobileApp.php?viewFunds=card")
                .buildUpon()
                .appendQueryParameter("pubKey", publicKey)
                .appendQueryParameter("amount", amount)
                .build()
                .toString()
        webView.loadUrl(url)
    }

    override fun onResume() {
        super.onResume()
        // softInputAssist is resumed here and paused in onPause, so it is active only while the
        // activity is in the foreground.
        softInputAssist.onResume()
    }

    override fun onPause() {
        softInputAssist.onPause()
        super.onPause()
    }

    override fun onDestroy() {
        // Disposing stops any pending result, so finalizePayment or onPaymentError do not run
        // against a destroyed activity.
        paymentRequest?.dispose()
        super.onDestroy()
    }

    class AndroidJSContext(listener: OnSuccessWithDataListener) {

        // Keep weak reference to the listener in order to prevent leaks with callbacks.
        var listener = WeakReference(listener)

        @JavascriptInterface
        @Throws(JsonProcessingException::class)
        fun success(tokenData: String) {
            // If the activity has already been collected, the token is dropped and nothing is
            // paid.
            val listener = listener.get() ?: return
            listener.onSuccess(tokenData)
        }

    }

    @Throws(JsonProcessingException::class)
    override fun onSuccess(data: String) {
        // A JSON body that does not map onto PaystandToken throws here, before any payment starts.
        val token = App.OBJECT_MAPPER.readValue(data, PaystandToken::class.java)
        // The bridge calls in on its own thread; the payment's dialogs need the UI thread.
        runOnUiThread { paymentRequest = startPayment(token) }
    }

    private fun startPayment(token: PaystandToken): Disposable {
        return Single.create<Invoice> { e ->
            val payments = ApplyPayments()
            // The payment combines the three Intent extras with the token's id and payer id.
            val payment = Payment(null, invoiceGuid)
            payment.mPaymentOption = CompanyPayment.PaymentOption.Paystand
            payment.mPaymentType = Const.PaymentType.CreditCard
            payment.mAmount = Amount.fromString(amount)
            payment.mDay = Day.fromString(day)
            payment.chargeToken = token.id
            payment.setPayerId(token.payerId)
            // addPayment yields the updated Invoice, or null on failure, in which case the error
            // held by ApplyPayments is emitted; tryOnError does not raise it if the subscriber has
            // already been disposed.
            payments.addPayment(payment)?.let {
                e.onSuccess(it)
            } ?: run {
                e.tryOnError(payments.errorAsThrowable)
            }
        }.subscribeOn(Schedulers.io()).doOnSuccess {
            // These steps sit before observeOn, so expanding and saving the invoice run on the io
            // thread, not the UI thread.
            it.expand()
            InvoiceDB.get().updateRecord(it)
        }.observeOn(AndroidSchedulers.mainThread()).doOnSubscribe {
            // doOnSubscribe runs on the subscribing thread, which is the UI thread because
            // onSuccess subscribes inside runOnUiThread; the check skips the dialog when the
            // activity is already closing.
            if (!isFinishing && !isDestroyed) {
                dialogUtil.showProgressDialog(this, R.string.processing_payment)
            }
        }.subscribe({
            finalizePayment()
        }, { e: Throwable -> onPaymentError(e) })
    }

    private fun finalizePayment() {
        dialogUtil.hideProgressDialog()
        // Payment is successful - finish this activity
        finishActivity(true)
    }

    private fun onPaymentError(error: Throwable) {
        dialogUtil.hideProgressDialog()
        // API errors show the server's own message, while connectivity and any other failure show
        // fixed strings; the activity stays open so the user can retry.
        when (error) {
            is ConnectionException -> {
                dialogUtil.alert(this, R.string.error_no_connectivity)
            }
            is APIException -> {
                dialogUtil.alert(this, error.message)
            }
            else -> {
                dialogUtil.alert(this, R.string.error_unknown_api_error)
            }
        }
    }

    /**
     * User presses back... ask them to confirm before finishing
     */
    override fun onBackPressed() {
        // Back never finishes directly; only the Yes button in the prompt does.
        showExitPrompt()
    }

    /**
     * Ask the user to confirm leaving this view without completing the
     * payment process.
     */
    private fun showExitPrompt() {
        AlertDialog.Builder(this)
                .setMessage(R.string.paystand_alert_exit_title)
                .setPositiveButton(R.string.yes) { _, _ -> finishActivity() }
                .setNegativeButton(R.string.no, null)
                .create()
                .show()
    }

    companion object {
        @JvmStatic
        fun createWithParameters(context: Context, invoiceId: String, amount: String, day: Day): Intent {
            return Intent(context, PaystandManualEntryActivity::class.java)
                    .putExtra("InvoiceGUID", invoiceId)
                    .putExtra("Amount", amount)
                    .putExtra("Day", Day.formatForAPI(day))
        }
    }
}
