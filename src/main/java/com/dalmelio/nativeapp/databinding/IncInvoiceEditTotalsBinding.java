/*
 * Wraps the invoice-edit totals layout, exposing the payment area, the subtotal, tax, rate and
 * total text views, and the optional tax picker views. Both inflate overloads build the tree and
 * defer to bind, which requires paymentGroup, payments, subtotal, tax, taxRate and total and
 * throws if any is missing. The four tax picker views share their ids with the top-section binding
 * and are stored as null when absent.
 */
package com.dalmelio.nativeapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalmelio.nativeapp.R;

public final class IncInvoiceEditTotalsBinding implements ViewBinding {
  /**
   * Typed as LinearLayout because bind casts the root; a root of any other type makes bind throw
   * ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ScrollView paymentGroup;

  @NonNull
  public final LinearLayout payments;

  /**
   * Left null when pick_tax_rate is not found, so callers must check before attaching listeners.
   */
  @Nullable
  public final ImageView pickTaxRate;

  @NonNull
  public final TextView subtotal;

  @NonNull
  public final TextView tax;

  @Nullable
  public final TextView taxNameValue;

  @NonNull
  public final TextView taxRate;

  @Nullable
  public final TextView taxRateValue;

  @Nullable
  public final LinearLayout taxSection;

  @NonNull
  public final TextView total;

  private IncInvoiceEditTotalsBinding(@NonNull LinearLayout rootView,
      @NonNull ScrollView paymentGroup, @NonNull LinearLayout payments,
      @Nullable ImageView pickTaxRate, @NonNull TextView subtotal, @NonNull TextView tax,
      @Nullable TextView taxNameValue, @NonNull TextView taxRate, @Nullable TextView taxRateValue,
      @Nullable LinearLayout taxSection, @NonNull TextView total) {
    this.rootView = rootView;
    this.paymentGroup = paymentGroup;
    this.payments = payments;
    this.pickTaxRate = pickTaxRate;
    this.subtotal = subtotal;
    this.tax = tax;
    this.taxNameValue = taxNameValue;
    this.taxRate = taxRate;
    this.taxRateValue = taxRateValue;
    this.taxSection = taxSection;
    this.total = total;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncInvoiceEditTotalsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncInvoiceEditTotalsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated detached, and it is added to the parent only on request.
    View root = inflater.inflate(R.layout.inc_invoice_edit_totals, parent, false);
    // A true flag with a null parent throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncInvoiceEditTotalsBinding bind(@NonNull View rootView) {
    // Optional views may be null; a missing required view breaks out to the error below.
    int id;
    // Required lookups run in a fixed order (payment_group, payments, subtotal, tax, tax_rate,
    // total), so only the first missing view is reported.
    missingId: {
      id = R.id.payment_group;
      ScrollView paymentGroup = ViewBindings.findChildViewById(rootView, id);
      if (paymentGroup == null) {
        break missingId;
      }

      id = R.id.payments;
      LinearLayout payments = ViewBindings.findChildViewById(rootView, id);
      if (payments == null) {
        break missingId;
      }

      id = R.id.pick_tax_rate;
      ImageView pickTaxRate = ViewBindings.findChildViewById(rootView, id);

      id = R.id.subtotal;
      TextView subtotal = ViewBindings.findChildViewById(rootView, id);
      if (subtotal == null) {
        break missingId;
      }

      id = R.id.tax;
      TextView tax = ViewBindings.findChildViewById(rootView, id);
      if (tax == null) {
        break missingId;
      }

      id = R.id.tax_name_value;
      TextView taxNameValue = ViewBindings.findChildViewById(rootView, id);

      id = R.id.tax_rate;
      TextView taxRate = ViewBindings.findChildViewById(rootView, id);
      if (taxRate == null) {
        break missingId;
      }

      id = R.id.tax_rate_value;
      TextView taxRateValue = ViewBindings.findChildViewById(rootView, id);

      id = R.id.tax_section;
      LinearLayout taxSection = ViewBindings.findChildViewById(rootView, id);

      id = R.id.total;
      TextView total = ViewBindings.findChildViewById(rootView, id);
      if (total == null) {
        break missingId;
      }

      // Casting here rather than earlier means a missing view is reported before any wrong root
      // type is detected.
      return new IncInvoiceEditTotalsBinding((LinearLayout) rootView, paymentGroup, payments,
          pickTaxRate, subtotal, tax, taxNameValue, taxRate, taxRateValue, taxSection, total);
    }
    // Turns the numeric id into its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
