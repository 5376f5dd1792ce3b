/*
 * Binds the activity_web_payment layout: a RelativeLayout root that is exposed both through
 * getRoot and as the content field, holding a WebView and a ProgressBar. inflate passes the
 * inflated root to bind. bind casts the root, then looks up the web view and then the progress
 * bar, throwing a NullPointerException that names the first id not found. Only when both views are
 * found does the private constructor run.
 */
package com.dalmelio.nativeapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalmelio.nativeapp.R;

public final class ActivityWebPaymentBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Refers to the same object as rootView, so any change made through one is seen through the
   * other.
   */
  @NonNull
  public final RelativeLayout content;

  @NonNull
  public final WebView webPaymentWebview;

  @NonNull
  public final ProgressBar webPaymentWebviewProgress;

  private ActivityWebPaymentBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout content, @NonNull WebView webPaymentWebview,
      @NonNull ProgressBar webPaymentWebviewProgress) {
    this.rootView = rootView;
    this.content = content;
    this.webPaymentWebview = webPaymentWebview;
    this.webPaymentWebviewProgress = webPaymentWebviewProgress;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWebPaymentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWebPaymentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the return value the layout's own root, which bind expects.
    View root = inflater.inflate(R.layout.activity_web_payment, parent, false);
    if (attachToParent) {
      // A true attachToParent with a null parent throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWebPaymentBinding bind(@NonNull View rootView) {
    // The root view doubles as the content layout.
    RelativeLayout content = (RelativeLayout) rootView;

    // The content cast above runs before any lookup, so a root that is not a RelativeLayout fails
    // with ClassCastException even when both child ids exist.
    int id;
    missingId: {
      // findChildViewById searches only below rootView, which is why content is taken from the
      // root directly rather than by id.
      id = R.id.web_payment_webview;
      WebView webPaymentWebview = ViewBindings.findChildViewById(rootView, id);
      if (webPaymentWebview == null) {
        break missingId;
      }

      id = R.id.web_payment_webview_progress;
      ProgressBar webPaymentWebviewProgress = ViewBindings.findChildViewById(rootView, id);
      if (webPaymentWebviewProgress == null) {
        break missingId;
      }

      // rootView is cast a second time here and is the same object as content.
      return new ActivityWebPaymentBinding((RelativeLayout) rootView, content, webPaymentWebview,
          webPaymentWebviewProgress);
    }
    // For example, a missing progress bar after a found web view reports
    // "com.dalmelio.nativeapp:id/web_payment_webview_progress".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
