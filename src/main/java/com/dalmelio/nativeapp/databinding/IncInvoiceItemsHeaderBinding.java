/*
 * Binds the invoice items header layout, whose views are added straight into a caller-supplied
 * parent. The only inflate overload takes a required parent, and the binding keeps that parent as
 * its root.
 */
package com.dalmelio.nativeapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.dalmelio.nativeapp.R;

public final class IncInvoiceItemsHeaderBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  private IncInvoiceItemsHeaderBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * No overload without a parent exists, because the layout's views have to go into an existing
   * container.
   */
  @NonNull
  public static IncInvoiceItemsHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // This two-argument inflate attaches the layout's views to parent; bind then wraps parent, so
    // getRoot returns the caller's container, not a new view.
    inflater.inflate(R.layout.inc_invoice_items_header, parent);
    return bind(parent);
  }

  @NonNull
  public static IncInvoiceItemsHeaderBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new IncInvoiceItemsHeaderBinding(rootView);
  }
}
