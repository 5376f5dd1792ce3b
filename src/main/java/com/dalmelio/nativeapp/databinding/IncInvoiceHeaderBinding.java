/*
 * Wraps the invoice header layout, whose RelativeLayout root holds the invoice name, balance,
 * status with its container, and the sent and due dates. inflate builds the tree and bind resolves
 * all six children by id. Every field is required, so a successful bind guarantees that each
 * reference is non-null. The first child that is not found stops bind with a NullPointerException
 * naming its resource.
 */
package com.dalmelio.nativeapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalmelio.nativeapp.R;

public final class IncInvoiceHeaderBinding implements ViewBinding {
  /**
   * Typed as RelativeLayout to match the cast in bind.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView activityInvoiceDueDate;

  @NonNull
  public final TextView activityInvoiceHeaderBalance;

  @NonNull
  public final TextView activityInvoiceHeaderName;

  @NonNull
  public final TextView activityInvoiceHeaderStatus;

  /**
   * Holds the status text view's container, so callers can style or hide it as a unit separately
   * from the text.
   */
  @NonNull
  public final LinearLayout activityInvoiceHeaderStatusContainer;

  @NonNull
  public final TextView activityInvoiceSentDate;

  private IncInvoiceHeaderBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView activityInvoiceDueDate, @NonNull TextView activityInvoiceHeaderBalance,
      @NonNull TextView activityInvoiceHeaderName, @NonNull TextView activityInvoiceHeaderStatus,
      @NonNull LinearLayout activityInvoiceHeaderStatusContainer,
      @NonNull TextView activityInvoiceSentDate) {
    this.rootView = rootView;
    this.activityInvoiceDueDate = activityInvoiceDueDate;
    this.activityInvoiceHeaderBalance = activityInvoiceHeaderBalance;
    this.activityInvoiceHeaderName = activityInvoiceHeaderName;
    this.activityInvoiceHeaderStatus = activityInvoiceHeaderStatus;
    this.activityInvoiceHeaderStatusContainer = activityInvoiceHeaderStatusContainer;
    this.activityInvoiceSentDate = activityInvoiceSentDate;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncInvoiceHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncInvoiceHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated without attaching so that the returned root is the header itself.
    View root = inflater.inflate(R.layout.inc_invoice_header, parent, false);
    // If this is true and parent is null, addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncInvoiceHeaderBinding bind(@NonNull View rootView) {
    // A missing required view breaks out to the error below.
    int id;
    // Checks run in field order (due date, balance, name, status, status container, sent date);
    // the id variable records whichever check broke out.
    missingId: {
      id = R.id.activity_invoice_due_date;
      TextView activityInvoiceDueDate = ViewBindings.findChildViewById(rootView, id);
      if (activityInvoiceDueDate == null) {
        break missingId;
      }

      id = R.id.activity_invoice_header_balance;
      TextView activityInvoiceHeaderBalance = ViewBindings.findChildViewById(rootView, id);
      if (activityInvoiceHeaderBalance == null) {
        break missingId;
      }

      id = R.id.activity_invoice_header_name;
      TextView activityInvoiceHeaderName = ViewBindings.findChildViewById(rootView, id);
      if (activityInvoiceHeaderName == null) {
        break missingId;
      }

      id = R.id.activity_invoice_header_status;
      TextView activityInvoiceHeaderStatus = ViewBindings.findChildViewById(rootView, id);
      if (activityInvoiceHeaderStatus == null) {
        break missingId;
      }

      id = R.id.activity_invoice_header_status_container;
      LinearLayout activityInvoiceHeaderStatusContainer = ViewBindings.findChildViewById(rootView, id);
      if (activityInvoiceHeaderStatusContainer == null) {
        break missingId;
      }

      id = R.id.activity_invoice_sent_date;
      TextView activityInvoiceSentDate = ViewBindings.findChildViewById(rootView, id);
      if (activityInvoiceSentDate == null) {
        break missingId;
      }

      // Runs only after all six lookups succeed; the cast throws ClassCastException if the layout
      // root is not a RelativeLayout.
      return new IncInvoiceHeaderBinding((RelativeLayout) rootView, activityInvoiceDueDate,
          activityInvoiceHeaderBalance, activityInvoiceHeaderName, activityInvoiceHeaderStatus,
          activityInvoiceHeaderStatusContainer, activityInvoiceSentDate);
    }
    // Builds the error text from the resource name of the failing id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
