/*
 * Sets the screen title to the support string and loads the help desk page into the web view that
 * the base class supplies.
 */
package com.dalmelio.ui

import android.os.Bundle
import android.webkit.WebView
import com.dalmelio.nativeapp.R
import com.dalmelio.ui.base.AbstractWebViewActivity
import com.dalmelio.util.ViewUtil

/**
 * Implementation of [AbstractWebViewActivity] for viewing support documentation.
 */
class SupportActivity : AbstractWebViewActivity() {

	override fun onCreateSafely(savedInstanceState: Bundle?) {
		super.onCreateSafely(savedInstanceState)
		ViewUtil.setTitleText(R.string.support, this)
	}

	/**
	 * Called by the base class with its web view; this only supplies the address.
	 */
	override fun showPage(webView: WebView) {
		webView.loadUrl("https://helpdesk.example/")
	}
}
