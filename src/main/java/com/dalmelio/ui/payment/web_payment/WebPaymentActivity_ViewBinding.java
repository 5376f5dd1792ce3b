/*
 * Binds the web payment activity's WebView and its ProgressBar, both required, and sets both
 * fields back to null on unbind.
 */
package com.dalmelio.ui.payment.web_payment;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalmelio.nativeapp.R;

public final class WebPaymentActivity_ViewBinding implements Unbinder {
    private WebPaymentActivity target;

    public WebPaymentActivity_ViewBinding(WebPaymentActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public WebPaymentActivity_ViewBinding(WebPaymentActivity target, View source) {
        this.target = target;

        // Both lookups throw if an id is absent or the view has the wrong type. After binding
        // succeeds, the activity can use these fields without null checks.
        target.webView = Utils.findRequiredViewAsType(source, R.id.web_payment_webview, "field 'webView'", WebView.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.web_payment_webview_progress, "field 'progressBar'", ProgressBar.class);
    }

    @Override
    public void unbind() {
        WebPaymentActivity target = this.target;
        // Throws on a second unbind. Target is nulled before the fields so any repeat call stops
        // at this check.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.webView = null;
        target.progressBar = null;
    }
}
