/*
 * Binds the invoice edit screen, where the action button and the totals section may both be absent
 * from the inflated layout. bind never throws for a missing view. It stores null for each view it
 * does not find and always constructs the holder, so callers must null-check both fields.
 */
package com.dalmelio.nativeapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalmelio.nativeapp.R;

public final class ActivityInvoiceEditBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @Nullable
  public final Button buttonAction;

  @Nullable
  public final IncInvoiceEditTotalsBinding totalContainer;

  private ActivityInvoiceEditBinding(@NonNull RelativeLayout rootView,
      @Nullable Button buttonAction,
      @Nullable IncInvoiceEditTotalsBinding totalContainer) {
    this.rootView = rootView;
    this.buttonAction = buttonAction;
    this.totalContainer = totalContainer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityInvoiceEditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityInvoiceEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_invoice_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityInvoiceEditBinding bind(@NonNull View rootView) {
    // Both views are optional in this layout, so nothing is required here.
    int id;
    id = R.id.button_action;
    // A missing button yields null, which is passed to the constructor as it is.
    Button buttonAction = ViewBindings.findChildViewById(rootView, id);

    View totalContainer;
    id = R.id.total_container;
    totalContainer = ViewBindings.findChildViewById(rootView, id);
    IncInvoiceEditTotalsBinding totalContainer1;
    // The totals section is wrapped in its own holder only when it is present; otherwise the field
    // is null.
    if (totalContainer == null) {
      totalContainer1 = null;
    } else {
      totalContainer1 = IncInvoiceEditTotalsBinding.bind(totalContainer);
    }

    // The root cast still assumes a RelativeLayout; a different root type throws
    // ClassCastException.
    return new ActivityInvoiceEditBinding((RelativeLayout) rootView, buttonAction,
        totalContainer1);
  }
}
