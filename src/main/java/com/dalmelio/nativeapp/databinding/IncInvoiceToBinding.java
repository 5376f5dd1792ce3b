/*
 * Wraps the invoice recipient block, a LinearLayout root holding billing and shipping titles plus
 * the name and address for each. inflate builds the tree and bind resolves the six text views by
 * id. All six are required, so a successful bind guarantees every field is non-null. The first one
 * not found ends bind with a NullPointerException naming its resource.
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

public final class IncInvoiceToBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView billingTitle;

  @NonNull
  public final TextView shippingTitle;

  /**
   * Billing and shipping each have separate name and address views, so the two destinations can
   * show different text.
   */
  @NonNull
  public final TextView toBillAddr;

  @NonNull
  public final TextView toBillName;

  @NonNull
  public final TextView toShipAddr;

  @NonNull
  public final TextView toShipName;

  private IncInvoiceToBinding(@NonNull LinearLayout rootView, @NonNull TextView billingTitle,
      @NonNull TextView shippingTitle, @NonNull TextView toBillAddr, @NonNull TextView toBillName,
      @NonNull TextView toShipAddr, @NonNull TextView toShipName) {
    this.rootView = rootView;
    this.billingTitle = billingTitle;
    this.shippingTitle = shippingTitle;
    this.toBillAddr = toBillAddr;
    this.toBillName = toBillName;
    this.toShipAddr = toShipAddr;
    this.toShipName = toShipName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncInvoiceToBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncInvoiceToBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated without attaching, keeping the layout root as the returned view.
    View root = inflater.inflate(R.layout.inc_invoice_to, parent, false);
    // Attaching to a null parent throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncInvoiceToBinding bind(@NonNull View rootView) {
    // A missing required view breaks out to the error below.
    int id;
    // Lookups run billing title, shipping title, bill address, bill name, ship address, ship name;
    // for example, if only to_ship_name is absent, every earlier check passes and the error names
    // to_ship_name.
    missingId: {
      id = R.id.billing_title;
      TextView billingTitle = ViewBindings.findChildViewById(rootView, id);
      if (billingTitle == null) {
        break missingId;
      }

      id = R.id.shipping_title;
      TextView shippingTitle = ViewBindings.findChildViewById(rootView, id);
      if (shippingTitle == null) {
        break missingId;
      }

      id = R.id.to_bill_addr;
      TextView toBillAddr = ViewBindings.findChildViewById(rootView, id);
      if (toBillAddr == null) {
        break missingId;
      }

      id = R.id.to_bill_name;
      TextView toBillName = ViewBindings.findChildViewById(rootView, id);
      if (toBillName == null) {
        break missingId;
      }

      id = R.id.to_ship_addr;
      TextView toShipAddr = ViewBindings.findChildViewById(rootView, id);
      if (toShipAddr == null) {
        break missingId;
      }

      id = R.id.to_ship_name;
      TextView toShipName = ViewBindings.findChildViewById(rootView, id);
      if (toShipName == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout root is not a LinearLayout.
      return new IncInvoiceToBinding((LinearLayout) rootView, billingTitle, shippingTitle,
          toBillAddr, toBillName, toShipAddr, toShipName);
    }
    // Turns the failing numeric id into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
