/*
 * Web view screen for reports. It sets its title and a loading message. When the app holds an
 * access token, it loads a login URL that redirects to the reports page and carries the
 * URL-encoded token. Without a token nothing is loaded.
 */
package com.dalmelio.ui

import android.os.Bundle
import android.webkit.WebView

import com.dalmelio.nativeapp.R
import com.dalmelio.ui.base.AbstractWebViewActivity
import com.dalmelio.util.DeveloperUtils
import com.dalmelio.util.ViewUtil

import java.io.UnsupportedEncodingException
import java.net.URLEncoder
import java.nio.charset.Charset

class ReportActivity : AbstractWebViewActivity() {
    override fun onCreateSafely (savedInstanceState: Bundle?) {
        super.onCreateSafely(savedInstanceState)
        ViewUtil.setTitleText(R.string.reports, this)
        setStandByMessage(R.string.loading_report)
    }

    override fun showPage (webView: WebView) {
        val accessToken = getApp().accessToken
        if (!accessToken.isNullOrEmpty()) {
            var encodedToken: String? = null
            try {
                // Encoding uses the platform default charset, and an unsupported charset is
                // rethrown as IllegalStateException.
                encodedToken = URLEncoder.encode(accessToken, Charset.defaultCharset().name())
            } catch (e: UnsupportedEncodingException) {
                throw IllegalStateException(e.toString())
            }
            if (encodedToken != null) {
                val rel = "reports.php"
                val url = "https://manage.example/login.php?redirect=$rel&accesstoken=$encodedToken"
                // The logged URL leaves out the access token.
                DeveloperUtils.dbg(this, "showPage(), loading https://manage.example/login.php?redirect=$rel")
                webView.loadUrl(url)
            }
        }
    }
}
