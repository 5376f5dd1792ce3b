/*
 * Wraps the invoice sender block, a LinearLayout root holding the sender name and address text
 * views. inflate builds the layout and passes its root to bind. bind requires both views and
 * throws a NullPointerException that names the first one it fails to find.
 */
package com.dalmelio.nativeapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalmelio.nativeapp.R;

public final class IncInvoiceFromBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView fromAddr;

  @NonNull
  public final TextView fromName;

  private IncInvoiceFromBinding(@NonNull LinearLayout rootView, @NonNull TextView fromAddr,
      @NonNull TextView fromName) {
    this.rootView = rootView;
    this.fromAddr = fromAddr;
    this.fromName = fromName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncInvoiceFromBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncInvoiceFromBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated detached; the parent only supplies layout parameters unless
    // attachToParent is true.
    View root = inflater.inflate(R.layout.inc_invoice_from, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncInvoiceFromBinding bind(@NonNull View rootView) {
    // A missing required view breaks out to the error below.
    int id;
    // from_addr is checked before from_name, so if both are missing the error names from_addr.
    missingId: {
      id = R.id.from_addr;
      TextView fromAddr = ViewBindings.findChildViewById(rootView, id);
      if (fromAddr == null) {
        break missingId;
      }

      id = R.id.from_name;
      TextView fromName = ViewBindings.findChildViewById(rootView, id);
      if (fromName == null) {
        break missingId;
      }

      // A root that is not a LinearLayout throws ClassCastException here, after both lookups have
      // passed.
      return new IncInvoiceFromBinding((LinearLayout) rootView, fromAddr, fromName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
