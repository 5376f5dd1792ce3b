/*
 * Shows a web payment page for one invoice in a WebView and closes with a refresh result when the
 * page reports success. createWithParameters builds the intent with the invoice GUID and payment
 * option id. onCreateSafely picks a layout by option, binds views and injects extras, and
 * onPostCreate then loads the page with a JavaScript bridge attached. The page calls
 * AndroidJSContext.success, which forwards its JSON to onSuccess. onSuccess finishes only while
 * the WebView is still on the payment host.
 */
package com.dalmelio.ui.payment.web_payment

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.webkit.JavascriptInterface
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar
import butterknife.BindView
import butterknife.ButterKnife
import com.f2prateek.dart.Dart
import com.fasterxml.jackson.core.JsonProcessingException
import com.dalmelio.App
import com.dalmelio.api.model.Company
import com.dalmelio.api.model.CompanyPayment
import com.dalmelio.api.model.WebPaymentJSResponse
import com.dalmelio.base.extension.invisible
import com.dalmelio.data.InvoiceDB
import com.dalmelio.data.model.Invoice
import com.dalmelio.nativeapp.R
import com.dalmelio.payment.OnSuccessWithDataListener
import com.dalmelio.ui.base.AbstractBaseActivity
import com.dalmelio.util.Const
import com.dalmelio.util.ViewUtil
import java.lang.ref.WeakReference

class WebPaymentActivity : AbstractBaseActivity(), OnSuccessWithDataListener {

    lateinit var invoiceGuid: String

    @BindView(R.id.web_payment_webview_progress)
    lateinit var progressBar: ProgressBar;

    @BindView(R.id.web_payment_webview)
    lateinit var webView: WebView;

    /**
     * Holds -1 when the intent carries no PaymentOptionId.
     */
    var paymentOptionId = -1;

    override fun onCreateSafely(savedInstanceState: Bundle?) {
        super.onCreateSafely(savedInstanceState)
        paymentOptionId = intent.getIntExtra("PaymentOptionId", -1);
        setContentView(
            if (paymentOptionId != CompanyPayment.PaymentOption.FattmerchantCreditCard.getID()) {
                R.layout.activity_web_payment
            } else {
                R.layout.activity_stax_web_payment
            }
        );
        ButterKnife.bind(this)
        // Sets invoiceGuid, which onPostCreate reads, so it must run before that callback.
        Dart.inject(this)
        ViewUtil.setTitleText(R.string.web_payment_title, this);
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        // If no invoice has this GUID, nothing is loaded and the progress bar stays visible.
        val invoice: Invoice? = InvoiceDB.get().getRecordForGuid(invoiceGuid)
        if (invoice != null) {
            val settings: WebSettings = webView.getSettings()

            // Hides the progress bar when any page finishes, including pages reached after the
            // first load.
            class PaymentWebViewClient : WebViewClient() {
                override fun onPageFinished(view: WebView?, url: String?) {
                    progressBar.invisible()
                    super.onPageFinished(view, url)
                }
            }

            webView.setWebViewClient(PaymentWebViewClient())
            settings.setJavaScriptEnabled(true)
            settings.setDomStorageEnabled(true)
            // The page script reaches the bridge under the name AndroidJSContext. Passing this
            // activity makes onSuccess the receiver of its calls.
            webView.addJavascriptInterface(AndroidJSContext(this), "AndroidJSContext")
            // Uri.Builder encodes each value. For example, option 3 and an invoice URL ending in
            // ?invoiceid=abc give
            // PAYMENT_PAGE_URL?paymentoptionid=3&invoiceurl=abc&paymentapptypeid=6&showpayment=1.
            val uriBuilder: Uri.Builder =
                Uri.parse(PAYMENT_PAGE_URL)
                    .buildUpon()
                    .appendQueryParameter(
                        "paymentoptionid",
                        paymentOptionId.toString()
                    )
                    .appendQueryParameter(
                        "invoiceurl",
                        Uri.parse(invoice.mInvoiceURL).getQueryParameter("invoiceid")
                    )
                    .appendQueryParameter("paymentapptypeid", "6")
                    .appendQueryParameter("showpayment", "1")

            // Only this option adds payname. It is null when the company or its payment entry for
            // the option is missing.
            if (paymentOptionId == CompanyPayment.PaymentOption.FattmerchantCreditCard.getID()) {
                val company: Company? = App.get().getCompany();
                val companyPayment: CompanyPayment? = company?.findCompanyPayment(paymentOptionId);
                val paymentApiAlias: String? =
                    if (company != null && companyPayment != null) companyPayment.mPayName else null;
                uriBuilder.appendQueryParameter("payname", paymentApiAlias);
            }
            webView.loadUrl(uriBuilder.build().toString())
        }
    }

    @Throws(JsonProcessingException::class)
    public override fun onSuccess(data: String) {
        // A malformed payload throws JsonProcessingException out of this call, back into the
        // bridge method.
        val response: WebPaymentJSResponse =
            App.OBJECT_MAPPER.readValue(data, WebPaymentJSResponse::class.java)
        // A response without success is ignored and the activity stays open. Otherwise the work is
        // posted to the UI thread because bridge calls do not arrive on it.
        if (response.success) {
            runOnUiThread {
                // Ignores a success call unless the WebView still shows the payment host.
                // RESULT_REFRESH_NEEDED is returned to the caller.
                if (isPaymentPageLoaded()) {
                    setResult(Const.RESULT_REFRESH_NEEDED)
                    finish()
                }
            }
        }
    }

    private fun isPaymentPageLoaded(): Boolean {
        val url: String = webView.getUrl() ?: return false
        val current: Uri = Uri.parse(url)
        val expected: Uri = Uri.parse(PAYMENT_PAGE_URL)
        return expected.scheme.equals(current.scheme, ignoreCase = true) &&
                expected.host.equals(current.host, ignoreCase = true)
    }

    /**
     * Back never closes the screen directly; only the dialog's positive button leaves.
     */
    override fun onBackPressed() {
        showExitPrompt()
    }

    private fun showExitPrompt() {
        AlertDialog.Builder(this)
            .setMessage(R.string.web_payment_alert_exit_title)
            .setPositiveButton(
                R.string.yes
            ) { dialog, which -> finishActivity() }
            .setNegativeButton(R.string.no, null)
            .create().show()
    }

    // Bridge exposed to the payment page's JavaScript
    class AndroidJSContext(listener: OnSuccessWithDataListener) {
        /**
         * The bridge stays registered with the WebView. The weak reference keeps it from holding
         * the activity, and once the activity is collected, success does nothing.
         */
        var listener: WeakReference<OnSuccessWithDataListener> = WeakReference(listener)

        /**
         * WebView calls annotated methods from its own background thread, which is why onSuccess
         * hops to the UI thread.
         */
        @JavascriptInterface
        @Throws(JsonProcessingException::class)
        fun success(payload: String) {
            val listener: OnSuccessWithDataListener? = this.listener.get()
            if (listener != null) {
                listener.onSuccess(payload)
            }
        }
    }

    companion object {
        private const val PAYMENT_PAGE_URL = "https://view.payments.example/payment-block-router.php"

        /**
         * The extra keys must match those read by the injector and by onCreateSafely.
         */
        @JvmStatic
        fun createWithParameters(
            context: Context,
            invoiceId: String,
            paymentOption: CompanyPayment.PaymentOption
        ): Intent {
            return Intent(context, WebPaymentActivity::class.java)
                .putExtra("InvoiceGUID", invoiceId)
                .putExtra("PaymentOptionId", paymentOption.getID())
        }
    }
}
