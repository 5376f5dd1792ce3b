/*
 * Binds the activity's webView field to the manual card entry WebView and clears it again on
 * unbind, following ButterKnife's Unbinder contract.
 */
package com.dalmelio.ui.payment.paystand;

import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalmelio.nativeapp.R;

public final class PaystandManualEntryActivity_ViewBinding implements Unbinder {
    private PaystandManualEntryActivity target;

    public PaystandManualEntryActivity_ViewBinding(PaystandManualEntryActivity target) {
        // Uses the window's decor view as the root, so the search covers the whole activity
        // layout, which must already be set.
        this(target, target.getWindow().getDecorView());
    }

    public PaystandManualEntryActivity_ViewBinding(PaystandManualEntryActivity target, View source) {
        this.target = target;

        // A required lookup throws if the id is missing or the view is not a WebView, instead of
        // leaving the field null.
        target.webView = Utils.findRequiredViewAsType(source, R.id.paystand_manual_card_entry_webview, "field 'webView'", WebView.class);
    }

    @Override
    public void unbind() {
        PaystandManualEntryActivity target = this.target;
        // A second unbind fails here, because target is cleared before the fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.webView = null;
    }
}
