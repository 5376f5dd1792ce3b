/*
 * Binds the activity_paystand_manual_entry layout, whose RelativeLayout root is itself exposed as
 * content and which must contain one WebView. The inflate overloads lead to bind, which casts the
 * root, looks up the WebView, and either builds the binding or throws a NullPointerException
 * naming the missing id.
 */
package com.dalmelio.nativeapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalmelio.nativeapp.R;

public final class ActivityPaystandManualEntryBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * The same object as rootView: bind fills it from the root view itself, not from a child lookup.
   */
  @NonNull
  public final RelativeLayout content;

  @NonNull
  public final WebView paystandManualCardEntryWebview;

  private ActivityPaystandManualEntryBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout content,
      @NonNull WebView paystandManualCardEntryWebview) {
    this.rootView = rootView;
    this.content = content;
    this.paystandManualCardEntryWebview = paystandManualCardEntryWebview;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPaystandManualEntryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPaystandManualEntryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the layout root is returned and any attaching is left to the
    // explicit addView below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_paystand_manual_entry, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPaystandManualEntryBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    RelativeLayout content = (RelativeLayout) rootView;

    // The cast to RelativeLayout above runs before any lookup, so a root of another type throws
    // ClassCastException before the WebView is searched for.
    int id;
    missingId: {
      id = R.id.paystand_manual_card_entry_webview;
      // Only descendants of rootView are searched, so the root's own id can never satisfy this
      // lookup.
      WebView paystandManualCardEntryWebview = ViewBindings.findChildViewById(rootView, id);
      if (paystandManualCardEntryWebview == null) {
        break missingId;
      }

      return new ActivityPaystandManualEntryBinding((RelativeLayout) rootView, content,
          paystandManualCardEntryWebview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
