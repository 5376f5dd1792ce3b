/*
 * Hosts one WebView for subclasses: on create it hides the view, turns on JavaScript and DOM
 * storage, and installs the client. Half a second later it asks the subclass to load content
 * through showPage. The client shows the page and hides the loading view when a load finishes,
 * unless an error was reported first. It sends print and PDF links to an external viewer.
 */
package com.dalmelio.ui.base

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.annotation.StringRes
import com.dalmelio.nativeapp.R
import com.dalmelio.util.DeveloperUtils
import com.dalmelio.util.ViewUtil

abstract class AbstractWebViewActivity protected constructor() : AbstractBaseActivity() {

    private inner class WebClient : WebViewClient() {
        
        /**
         * Error flag shared by the error and finish callbacks. Nothing here clears it, so once set
         * it stays set and every later finished page also leaves the loading view in place.
         */
        private var mError = false

        /**
         * Returning true stops the WebView from loading the URL itself. False, including for a
         * null URL, lets it navigate normally.
         */
        override fun shouldOverrideUrlLoading(view: WebView, url: String?): Boolean {
            DeveloperUtils.dbg(this@AbstractWebViewActivity, url)
            var consumed = false
            // Print and PDF pages are handed to an external viewer
            if (url != null && (url.contains("print.php") || url.contains("pdf.php"))) {
                view.context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                consumed = true
            }
            return consumed
        }

        override fun onPageFinished(view: WebView, url: String) {
            DeveloperUtils.dbg(this@AbstractWebViewActivity, "onPageFinished $url")
            super.onPageFinished(view, url)
            if (!mError) {
                findViewById<View>(R.id.loading).visibility = View.GONE
                view.alpha = 1.0f
            }
        }

        override fun onReceivedError(view: WebView, errorCode: Int, description: String, failingUrl: String) {
            DeveloperUtils.err(this@AbstractWebViewActivity, "onReceivedError $errorCode - $description ($failingUrl)")
            mError = true
        }
    }

    private val mWebClient = WebClient()

    override fun onCreateSafely(savedInstanceState: Bundle?) {
        super.onCreateSafely(savedInstanceState)
        setContentView(R.layout.activity_webview)
        val web = findViewById<View>(R.id.web) as WebView
        // Kept fully transparent until onPageFinished sets alpha back to 1, so a partly loaded
        // page is not shown.
        web.alpha = 0.0f
        this.enableJavaScript(web, true)
        web.webViewClient = mWebClient
        // showPage runs 500 ms later from the view's message queue, after the settings and client
        // above are in place.
        web.postDelayed({
            val web = findViewById<View>(R.id.web) as WebView
            showPage(web)
        }, 500L)
    }

    protected abstract fun showPage(webView: WebView)

    private fun enableJavaScript(webView: WebView?, bEnable: Boolean) {
        val wv = webView ?: findViewById<View>(R.id.web) as WebView
        val webSettings = wv.settings
        webSettings.javaScriptEnabled = bEnable
        webSettings.domStorageEnabled = bEnable
    }

    protected fun setStandByMessage(@StringRes stringResId: Int) {
        ViewUtil.setViewText(R.id.loading, stringResId, this)
    }
}
