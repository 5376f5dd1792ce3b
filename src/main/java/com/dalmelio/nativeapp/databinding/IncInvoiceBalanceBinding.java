/*
 * Binds the views of the inc_invoice_balance layout to typed fields so callers reach them without
 * repeated id lookups. Callers either inflate the layout through one of the inflate overloads,
 * which both end in bind, or pass an already inflated root straight to bind. bind resolves nine
 * child views by id and builds the binding only when all are present, and it requires the layout
 * root to be a LinearLayout. Instances hold nothing beyond these final view references.
 */
package com.dalmelio.nativeapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalmelio.nativeapp.R;

public final class IncInvoiceBalanceBinding implements ViewBinding {
  /**
   * Returned by getRoot; it is the same view passed to bind, cast to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView balanceDue;

  @NonNull
  public final TextView balanceDueLabel;

  @NonNull
  public final ScrollView balanceScrollContainer;

  @NonNull
  public final LinearLayout balanceSection;

  @NonNull
  public final LinearLayout payments;

  @NonNull
  public final TextView subtotal;

  @NonNull
  public final TextView tax;

  @NonNull
  public final TextView taxRate;

  @NonNull
  public final TextView total;

  private IncInvoiceBalanceBinding(@NonNull LinearLayout rootView, @NonNull TextView balanceDue,
      @NonNull TextView balanceDueLabel, @NonNull ScrollView balanceScrollContainer,
      @NonNull LinearLayout balanceSection, @NonNull LinearLayout payments,
      @NonNull TextView subtotal, @NonNull TextView tax, @NonNull TextView taxRate,
      @NonNull TextView total) {
    this.rootView = rootView;
    this.balanceDue = balanceDue;
    this.balanceDueLabel = balanceDueLabel;
    this.balanceScrollContainer = balanceScrollContainer;
    this.balanceSection = balanceSection;
    this.payments = payments;
    this.subtotal = subtotal;
    this.tax = tax;
    this.taxRate = taxRate;
    this.total = total;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncInvoiceBalanceBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root gets no container layout params and stays detached until the
    // caller adds getRoot() to a hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncInvoiceBalanceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, even when attaching, so the inflater returns the layout's own
    // root rather than parent; a non-null parent only supplies layout params. attachToParent true
    // with a null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.inc_invoice_balance, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after addView, so a missing child view throws while the root is already added to
    // parent.
    return bind(root);
  }

  @NonNull
  public static IncInvoiceBalanceBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup stores its id before searching, and the lookups run in the order below, so a
    // break leaves id at the first view that was not found.
    missingId: {
      id = R.id.balance_due;
      // The lookup casts to the declared type, so a view that has this id but is not a TextView
      // fails with ClassCastException instead of the missing-view message.
      TextView balanceDue = ViewBindings.findChildViewById(rootView, id);
      if (balanceDue == null) {
        break missingId;
      }

      id = R.id.balance_due_label;
      TextView balanceDueLabel = ViewBindings.findChildViewById(rootView, id);
      if (balanceDueLabel == null) {
        break missingId;
      }

      id = R.id.balance_scroll_container;
      ScrollView balanceScrollContainer = ViewBindings.findChildViewById(rootView, id);
      if (balanceScrollContainer == null) {
        break missingId;
      }

      id = R.id.balance_section;
      LinearLayout balanceSection = ViewBindings.findChildViewById(rootView, id);
      if (balanceSection == null) {
        break missingId;
      }

      id = R.id.payments;
      LinearLayout payments = ViewBindings.findChildViewById(rootView, id);
      if (payments == null) {
        break missingId;
      }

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

      id = R.id.tax_rate;
      TextView taxRate = ViewBindings.findChildViewById(rootView, id);
      if (taxRate == null) {
        break missingId;
      }

      id = R.id.total;
      TextView total = ViewBindings.findChildViewById(rootView, id);
      if (total == null) {
        break missingId;
      }

      // Reached only when all nine lookups succeed; the cast throws ClassCastException if the
      // layout root is not a LinearLayout.
      return new IncInvoiceBalanceBinding((LinearLayout) rootView, balanceDue, balanceDueLabel,
          balanceScrollContainer, balanceSection, payments, subtotal, tax, taxRate, total);
    }
    // Turns the numeric id into its full resource name, so a missing tax_rate view gives "Missing
    // required view with ID: com.dalmelio.nativeapp:id/tax_rate".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
