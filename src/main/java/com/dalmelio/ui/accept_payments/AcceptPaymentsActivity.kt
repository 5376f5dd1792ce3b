/*
 * Hosts a web payments onboarding page in a WebView and connects its JavaScript messages to Plaid
 * Link. The page calls AndroidJSContext.success with a JSON string. onSuccess parses it into an
 * event, asks the repository for a link token for identity verification or bank linking, and
 * launches Plaid. The Plaid result, or any error, becomes a redirect URL carrying the access
 * token, event name and success flag, which is loaded back into the WebView. An empty message, or
 * confirming the back prompt, refreshes the user and closes the activity. plaidEvent carries the
 * current event from onSuccess to those redirects, and every Rx subscription is held in one
 * CompositeDisposable that onDestroy disposes.
 */
package com.dalmelio.ui.accept_payments

import android.app.AlertDialog
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.JavascriptInterface
import android.webkit.WebView
import android.webkit.WebViewClient

import butterknife.BindView
import butterknife.ButterKnife

import com.fasterxml.jackson.core.JsonProcessingException
import com.dalmelio.App
import com.dalmelio.api.model.api_model.payment.accept_payments.AcceptPaymentsJSResponse
import com.dalmelio.api.model.api_model.payment.accept_payments.Payload
import com.dalmelio.base.data.error.BaseError
import com.dalmelio.base.data.error.UNKNOWN_ERROR
import com.dalmelio.data.repository.PaymentsRepository
import com.dalmelio.di.Injector
import com.dalmelio.nativeapp.R
import com.dalmelio.payment.OnSuccessWithDataListener
import com.dalmelio.ui.base.AbstractBaseActivity
import com.dalmelio.util.DeveloperUtils
import com.dalmelio.util.ViewUtil
import com.plaid.link.OpenPlaidLink
import com.plaid.link.configuration.LinkLogLevel
import com.plaid.link.linkTokenConfiguration
import com.plaid.link.result.LinkExit
import com.plaid.link.result.LinkSuccess

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import java.lang.ref.WeakReference

import javax.inject.Inject

class AcceptPaymentsActivity : AbstractBaseActivity(), OnSuccessWithDataListener {
    /**
     * ButterKnife fills this in onCreateSafely, so it is null before then, which is why the setup
     * calls go through the safe-call operator.
     */
    @BindView(2131362925)
    @JvmField
    var webView: WebView? = null
    /**
     * Set from the app's token in onPostCreate and reused for every redirect URL; it stays null if
     * that token was null or empty.
     */
    private var accessToken: String? = null
    private val disposables = CompositeDisposable()

    /**
     * Written by onSuccess and read later by the Plaid callback and handleErrors to fill the
     * redirect's event parameter, so it must be set before Plaid is launched.
     */
    internal var plaidEvent: PlaidEvent = PlaidEvent.NONE

    @Inject
    lateinit var paymentsRepository: PaymentsRepository

    /**
     * Registered as a field initializer because activity result launchers must be registered
     * before the activity is started.
     */
    private val linkAccountToPlaid =
        registerForActivityResult(OpenPlaidLink()) { result ->
            val loadUrl = {
                val redirectUrl = createPlaidRedirectUrl(
                    event = plaidEvent.eventName,
                    linkData = hashMapOf("success" to "1")
                )
                findViewById<WebView>(R.id.acceptPaymentsWebView).loadUrl(redirectUrl)
            }

            when (result) {
                is LinkSuccess -> {
                    // Only bank linking stores the public token on the server before the page
                    // reloads; the IDV flow reloads at once.
                    if (plaidEvent == PlaidEvent.PLAID_BANK_EVENT) {
                        sendPlaidPublicToken(plaidPublicToken = result.publicToken) {
                            loadUrl()
                        }
                    } else {
                        loadUrl()
                    }
                }
                is LinkExit -> {
                    // On exit, success is 0 and the error text is Plaid's display message, or an
                    // empty string when Link reports no error.
                    val redirectUrl = createPlaidRedirectUrl(
                        event = plaidEvent.eventName,
                        linkData = hashMapOf(
                            "success" to "0",
                            "error_display_message" to (result.error?.displayMessage ?: "")
                        )
                    )
                    findViewById<WebView>(R.id.acceptPaymentsWebView).loadUrl(redirectUrl)
                }
            }
        }

    override fun onCreateSafely(savedInstanceState: Bundle?) {
        super.onCreateSafely(savedInstanceState)
        setContentView(R.layout.activity_accept_payments)
        ButterKnife.bind(this)
        Injector.get().inject(this)
        ViewUtil.setTitleText(R.string.accept_payments, this)
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)

        val user = app.accessToken
        val settings = webView?.settings
        // A plain WebViewClient makes the WebView load navigations itself instead of handing them
        // to a browser.
        webView?.webViewClient = WebViewClient()

        settings?.javaScriptEnabled = true
        settings?.domStorageEnabled = true
        // Exposes success() to the page's JavaScript under the name AndroidJSContext, with this
        // activity as the listener.
        webView?.addJavascriptInterface(AndroidJSContext(this), "AndroidJSContext")

        //load the URL
        if (!user.isNullOrEmpty()) {
            // appendQueryParameter encodes the token.
            accessToken = user
            if (accessToken != null) {
                val url = Uri.parse("https://manage.billing.example/frame/adyen/intro.php?device=mobile")
                    .buildUpon()
                    .appendQueryParameter("accesstoken", accessToken)
                    .build()
                    .toString()

                webView?.loadUrl(url)
            }
        }
    }

    override fun onDestroy() {
        // Detaches and destroys the WebView, then disposes pending Rx work so that no callback
        // loads a URL or shows a dialog after the activity is gone.
        findViewById<View>(R.id.accept_payments_webview_container).let {
            (it as ViewGroup).removeView(webView)
        }
        webView?.destroy()
        disposables.dispose()
        super.onDestroy()
    }

    override fun onSuccess(data: String) {
        // An empty message is not parsed; it refreshes the user and closes the activity on
        // success.
        if (data.isEmpty()) {
            updateUserInfo()
            return
        }

        val mapper = App.OBJECT_MAPPER

        try {
            val jsResponse = mapper.readValue(
                data,
                AcceptPaymentsJSResponse::class.java
            )

            // An unknown name maps to NONE and falls to the else branch below, where it is
            // reported as an unknown error; for example, "plaid_bank" selects PLAID_BANK_EVENT.
            plaidEvent = PlaidEvent.getEventByName(jsResponse.event) ?: PlaidEvent.NONE

            when (plaidEvent) {
                PlaidEvent.PLAID_IDV_EVENT -> {
                    handlePlaidIdvEvent(jsResponse.payload)
                }
                PlaidEvent.PLAID_BANK_EVENT -> {
                    handlePlaidBankEvent()
                }
                else -> {
                    // A bare Exception is not a BaseError, so handleErrors shows the unknown-error
                    // text.
                    handleErrors(Exception())
                }
            }

        } catch (e: JsonProcessingException) {
            // Malformed JSON goes through the same success=0 redirect.
            handleErrors(e)
        }
    }

    private fun handlePlaidIdvEvent(responsePayload: Payload?) {
        // A missing payload or user skips the token request and is reported as an unknown error.
        responsePayload?.user?.let {
            // The request runs on the IO scheduler and its result comes back on the main thread,
            // where Plaid is launched and URLs are loaded.
            val link = paymentsRepository
                .createPlaidLinkForIdv(user = it)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())

            disposables.add(
                link.subscribe(
                    { linkToken ->
                        launchPlaid(plaidToken = linkToken)
                    }, { throwable ->
                        handleErrors(throwable)
                    }
                )
            )
        }
            ?: handleErrors(Exception())
    }

    private fun handlePlaidBankEvent() {
        // Bank linking needs no payload and only requests an auth link token.
        val link = paymentsRepository
            .createPlaidLinkForAuth()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

        disposables.add(
            link.subscribe(
                { linkToken ->
                    launchPlaid(plaidToken = linkToken)
                }, { throwable ->
                    handleErrors(throwable)
                }
            )
        )
    }

    private fun launchPlaid(plaidToken: String) {
        val configuration = linkTokenConfiguration {
            token = plaidToken
            logLevel = LinkLogLevel.ERROR
        }

        linkAccountToPlaid.launch(configuration)
    }

    /**
     * Builds the onboarding-forms URL with the access token, redirecttype=plaid and the event,
     * then appends one encoded parameter per linkData entry. For example, event "plaid_bank" with
     * success=1 ends in redirecttype=plaid&event=plaid_bank&success=1.
     */
    internal fun createPlaidRedirectUrl(event: String, linkData: HashMap<String, String>): String {
        val builder = Uri.parse("https://manage.billing.example/frame/adyen/onboarding-forms.php?device=mobile")
            .buildUpon()
            .appendQueryParameter("accesstoken", accessToken)
            .appendQueryParameter("redirecttype", "plaid")
            .appendQueryParameter("event", event)

        linkData.entries.forEach {
            builder.appendQueryParameter(it.key, it.value)
        }

        return builder.build().toString()
    }

    private fun sendPlaidPublicToken(plaidPublicToken: String, onSuccess: () -> Unit) {
        // onSuccess runs only after the server call succeeds; a failure goes to handleErrors, so
        // the page still receives a success=0 redirect.
        val single = paymentsRepository.setPlaidAccessTokenForAuth(plaidPublicToken = plaidPublicToken)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

        disposables.add(
            single.subscribe(
                {
                    onSuccess.invoke()
                }, { throwable ->
                    handleErrors(throwable)
                }
            )
        )
    }

    private fun handleErrors(throwable: Throwable?) {
        DeveloperUtils.err(this, throwable?.message)
        // Any non-BaseError is treated as UNKNOWN_ERROR.
        val baseError = if (throwable is BaseError) throwable else BaseError(UNKNOWN_ERROR)

        // Codes -1 and UNKNOWN_ERROR get fixed strings, and any other code uses the error's own
        // message. A null or empty result falls back to the loading-failed text.
        val message = when (baseError.code) {
            -1 -> getString(R.string.loading_data_failed)
            UNKNOWN_ERROR -> getString(R.string.error_unknown_api_error)
            else -> baseError.message
        }.let {
            if (it.isNullOrEmpty()) getString(R.string.loading_data_failed) else it
        }

        val errorUrl = createPlaidRedirectUrl(
            event = plaidEvent.eventName,
            linkData = hashMapOf(
                "success" to "0",
                "error_display_message" to message
            )
        )

        findViewById<WebView>(R.id.acceptPaymentsWebView).loadUrl(errorUrl)
    }

    /**
     * Back is intercepted, so the activity closes only after the user confirms and the user
     * refresh succeeds.
     */
    override fun onBackPressed() {
        showExitPrompt()
    }

    private fun showExitPrompt() {
        AlertDialog.Builder(this)
            .setMessage(R.string.accept_payments_alert_exit_title)
            .setPositiveButton(R.string.yes) { _, _ -> updateUserInfo() }
            .setNegativeButton(R.string.no, null)
            .create()
            .show()
    }

    private fun updateUserInfo() {
        // The progress dialog is hidden on both paths. On failure the activity stays open and
        // shows an alert.
        dialogUtil.showProgressDialog(this, R.string.updating_user_settings)

        val updateUser = userManager.refreshUser()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

        disposables.add(
            updateUser.subscribe(
                {
                    dialogUtil.hideProgressDialog()
                    finish()
                },
                {
                    dialogUtil.hideProgressDialog()
                    dialogUtil.alert(this, getString(R.string.update_user_settings_failed))
                })
        )
    }

    // JS Bridge
    class AndroidJSContext (listener: OnSuccessWithDataListener) {

        /**
         * Held weakly so that the bridge, which the WebView retains, does not keep the activity
         * alive; if the activity has been collected, the message is dropped.
         */
        var listener: WeakReference<OnSuccessWithDataListener> = WeakReference(listener)

        @JavascriptInterface
        @Throws(JsonProcessingException::class)
        fun success(payload: String?) {
            // Called on the bridge thread; the handlers load pages and show dialogs, so on the UI thread.
            Handler(Looper.getMainLooper()).post { listener.get()?.onSuccess(payload!!) }
        }
    }
}
