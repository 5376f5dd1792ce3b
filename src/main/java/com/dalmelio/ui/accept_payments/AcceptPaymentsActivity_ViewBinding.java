/*
 * Butter Knife binding that sets AcceptPaymentsActivity's webView from its layout and clears it
 * again on unbind.
 */
package com.dalmelio.ui.accept_payments;

import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalmelio.nativeapp.R;

public final class AcceptPaymentsActivity_ViewBinding implements Unbinder {
  private AcceptPaymentsActivity target;

  public AcceptPaymentsActivity_ViewBinding(AcceptPaymentsActivity target) {
    // With no view given, views are looked up from the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public AcceptPaymentsActivity_ViewBinding(AcceptPaymentsActivity target, View source) {
    this.target = target;

    // The optional lookup leaves webView null when the layout has no view with this id, rather
    // than throwing.
    target.webView = Utils.findOptionalViewAsType(source, R.id.acceptPaymentsWebView, "field 'webView'", WebView.class);
  }

  @Override
  public void unbind() {
    AcceptPaymentsActivity target = this.target;
    // A second unbind throws, since target is set to null on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webView = null;
  }
}
