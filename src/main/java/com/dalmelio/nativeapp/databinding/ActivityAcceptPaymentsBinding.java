/*
 * Binds the accept-payments layout to typed fields. inflate() builds the view tree from
 * R.layout.activity_accept_payments and passes it to bind(), which requires a WebView child and
 * fails fast without it. The root LinearLayout is stored twice, so getRoot() and
 * acceptPaymentsWebviewContainer return the same view.
 */
package com.dalmelio.nativeapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalmelio.nativeapp.R;

public final class ActivityAcceptPaymentsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout acceptPaymentsWebviewContainer;

  @NonNull
  public final WebView webview;

  private ActivityAcceptPaymentsBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout acceptPaymentsWebviewContainer, @NonNull WebView webview) {
    this.rootView = rootView;
    this.acceptPaymentsWebviewContainer = acceptPaymentsWebviewContainer;
    this.webview = webview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAcceptPaymentsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAcceptPaymentsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attaching happens in the addView below, so
    // attachToParent true with a null parent throws at addView.
    View root = inflater.inflate(R.layout.activity_accept_payments, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The cast into the container runs before the lookup, so a root that is not a LinearLayout
   * throws ClassCastException even when the webview exists.
   */
  @NonNull
  public static ActivityAcceptPaymentsBinding bind(@NonNull View rootView) {
    // The root layout doubles as the web view container
    LinearLayout acceptPaymentsWebviewContainer = (LinearLayout) rootView;

    WebView webview = ViewBindings.findChildViewById(rootView, R.id.webview);
    if (webview == null) {
      // getResourceName turns the id into a name such as package:id/webview, giving the message
      // "Missing required view with ID: package:id/webview".
      String missingId = rootView.getResources().getResourceName(R.id.webview);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    return new ActivityAcceptPaymentsBinding((LinearLayout) rootView,
        acceptPaymentsWebviewContainer, webview);
  }
}
