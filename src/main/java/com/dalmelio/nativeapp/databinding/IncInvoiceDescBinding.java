/*
 * Binds the eleven child views of the inc_invoice_desc layout to typed fields. Both inflate
 * overloads inflate the layout and pass its root to bind, which resolves every child by id and
 * throws on the first one missing. The root is kept as a plain View and never cast, so the layout
 * root may be any view type, though the child lookups only find views beneath it.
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

public final class IncInvoiceDescBinding implements ViewBinding {
  /**
   * May be any View type; getRoot returns it without a cast.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView billingTitle;

  @NonNull
  public final TextView invoiceDate;

  @NonNull
  public final LinearLayout invoiceDescContainer;

  @NonNull
  public final TextView invoiceNumber;

  @NonNull
  public final TextView invoiceTerms;

  @NonNull
  public final TextView invoiceType;

  @NonNull
  public final TextView shippingTitle;

  @NonNull
  public final TextView toBillAddr;

  @NonNull
  public final TextView toBillName;

  @NonNull
  public final TextView toShipAddr;

  @NonNull
  public final TextView toShipName;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null.
   */
  private IncInvoiceDescBinding(@NonNull View rootView, @NonNull TextView billingTitle,
      @NonNull TextView invoiceDate, @NonNull LinearLayout invoiceDescContainer,
      @NonNull TextView invoiceNumber, @NonNull TextView invoiceTerms, @NonNull TextView invoiceType,
      @NonNull TextView shippingTitle, @NonNull TextView toBillAddr, @NonNull TextView toBillName,
      @NonNull TextView toShipAddr, @NonNull TextView toShipName) {
    this.rootView = rootView;
    this.billingTitle = billingTitle;
    this.invoiceDate = invoiceDate;
    this.invoiceDescContainer = invoiceDescContainer;
    this.invoiceNumber = invoiceNumber;
    this.invoiceTerms = invoiceTerms;
    this.invoiceType = invoiceType;
    this.shippingTitle = shippingTitle;
    this.toBillAddr = toBillAddr;
    this.toBillName = toBillName;
    this.toShipAddr = toShipAddr;
    this.toShipName = toShipName;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static IncInvoiceDescBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root receives no container layout params and the caller must add
    // getRoot() to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncInvoiceDescBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflater returns the layout root, which bind needs; parent,
    // when given, only supplies layout params. Passing attachToParent true with a null parent
    // throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.inc_invoice_desc, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Runs after addView, so a missing child view throws while the root is already inside parent.
    return bind(root);
  }

  @NonNull
  public static IncInvoiceDescBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is reassigned before every lookup and the first null ends the block, so only the first
    // missing view is reported: if both invoice_date and to_ship_name were absent, the message
    // names invoice_date.
    missingId: {
      id = R.id.billing_title;
      TextView billingTitle = ViewBindings.findChildViewById(rootView, id);
      if (billingTitle == null) {
        break missingId;
      }

      id = R.id.invoice_date;
      TextView invoiceDate = ViewBindings.findChildViewById(rootView, id);
      if (invoiceDate == null) {
        break missingId;
      }

      id = R.id.invoice_desc_container;
      // A view with this id that is not a LinearLayout fails here with ClassCastException, not
      // with the missing-view message below.
      LinearLayout invoiceDescContainer = ViewBindings.findChildViewById(rootView, id);
      if (invoiceDescContainer == null) {
        break missingId;
      }

      id = R.id.invoice_number;
      TextView invoiceNumber = ViewBindings.findChildViewById(rootView, id);
      if (invoiceNumber == null) {
        break missingId;
      }

      id = R.id.invoice_terms;
      TextView invoiceTerms = ViewBindings.findChildViewById(rootView, id);
      if (invoiceTerms == null) {
        break missingId;
      }

      id = R.id.invoice_type;
      TextView invoiceType = ViewBindings.findChildViewById(rootView, id);
      if (invoiceType == null) {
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

      // Reached only when all eleven lookups returned non-null views.
      return new IncInvoiceDescBinding(rootView, billingTitle, invoiceDate, invoiceDescContainer,
          invoiceNumber, invoiceTerms, invoiceType, shippingTitle, toBillAddr, toBillName,
          toShipAddr, toShipName);
    }
    // getResourceName gives the package:type/entry form, so the message reads like "Missing
    // required view with ID: com.dalmelio.nativeapp:id/invoice_date".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
