/*
 * Shows an invoice document in a web view titled invoice_document, loading the address given in
 * the PageURL extra.
 */
package com.dalmelio.ui.invoice

import android.os.Bundle
import android.webkit.WebView
import com.dalmelio.nativeapp.R
import com.dalmelio.ui.base.AbstractWebViewActivity
import com.dalmelio.util.ViewUtil

class PreviewActivity : AbstractWebViewActivity() {

    override fun onCreateSafely(savedInstanceState: Bundle?) {
        super.onCreateSafely(savedInstanceState)
        ViewUtil.setTitleText(R.string.invoice_document, this)
    }

    override fun showPage(webView: WebView) {
        val url = intent?.getStringExtra("PageURL")
        // With no PageURL extra the web view loads nothing.
        if (url != null) {
            webView.loadUrl(url)
        }
    }
}
