/*
 * Wraps the invoice items bar layout, which exposes no child views. inflate builds the layout and
 * bind only stores the root.
 */
package com.dalmelio.nativeapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dalmelio.nativeapp.R;

public final class IncInvoiceItemsBarBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  private IncInvoiceItemsBarBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static IncInvoiceItemsBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncInvoiceItemsBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so that the returned root is the bar, which is added to the parent only
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.inc_invoice_items_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncInvoiceItemsBarBinding bind(@NonNull View rootView) {
    // This is the only check bind makes; there are no child lookups to fail.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new IncInvoiceItemsBarBinding(rootView);
  }
}
