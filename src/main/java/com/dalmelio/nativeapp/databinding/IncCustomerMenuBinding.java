/*
 * Wraps the customer-menu layout, whose root LinearLayout holds seven LinearLayout children
 * (activity, jobs, new_estimate, new_invoice, new_sales_order, new_sales_receipt, view_notes), an
 * ImageView and a TextView, and exposes each as a final field. Callers either go through inflate,
 * which creates the view tree and hands its root to bind, or call bind on a view already inflated.
 * bind resolves every child id in turn and builds the instance only if all are found. Otherwise it
 * throws a NullPointerException naming the first id that was missing.
 */
package com.dalmelio.nativeapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalmelio.nativeapp.R;

public final class IncCustomerMenuBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout activity;

  /**
   * Same object as rootView. bind passes the root, cast to LinearLayout, in both positions, so
   * this field and getRoot() return one view.
   */
  @NonNull
  public final LinearLayout customerMenu;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final LinearLayout jobs;

  @NonNull
  public final LinearLayout newEstimate;

  @NonNull
  public final LinearLayout newInvoice;

  @NonNull
  public final LinearLayout newSalesOrder;

  @NonNull
  public final LinearLayout newSalesReceipt;

  @NonNull
  public final TextView textView;

  @NonNull
  public final LinearLayout viewNotes;

  private IncCustomerMenuBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout activity,
      @NonNull LinearLayout customerMenu, @NonNull ImageView imageView, @NonNull LinearLayout jobs,
      @NonNull LinearLayout newEstimate, @NonNull LinearLayout newInvoice,
      @NonNull LinearLayout newSalesOrder, @NonNull LinearLayout newSalesReceipt,
      @NonNull TextView textView, @NonNull LinearLayout viewNotes) {
    this.rootView = rootView;
    this.activity = activity;
    this.customerMenu = customerMenu;
    this.imageView = imageView;
    this.jobs = jobs;
    this.newEstimate = newEstimate;
    this.newInvoice = newInvoice;
    this.newSalesOrder = newSalesOrder;
    this.newSalesReceipt = newSalesReceipt;
    this.textView = textView;
    this.viewNotes = viewNotes;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncCustomerMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attachToRoot false, so parent only supplies layout parameters, then adds the
   * root by hand when attachToParent is set. Passing true with a null parent makes parent.addView
   * throw NullPointerException. The single-argument overload passes null and false, giving a
   * detached root.
   */
  @NonNull
  public static IncCustomerMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.inc_customer_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncCustomerMenuBinding bind(@NonNull View rootView) {
    // id is reassigned before each lookup so that, when a lookup returns null and the break leaves
    // the labelled block, it still holds the id that failed. For example, if activity and
    // imageView are found but jobs is not, the message names R.id.jobs and later ids are never
    // checked.
    int id;
    missingId: {
      id = R.id.activity;
      LinearLayout activity = ViewBindings.findChildViewById(rootView, id);
      if (activity == null) {
        break missingId;
      }

      // No lookup here: the root itself is the customer menu. This cast throws ClassCastException
      // if the view passed to bind is not a LinearLayout.
      LinearLayout customerMenu = (LinearLayout) rootView;

      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.jobs;
      LinearLayout jobs = ViewBindings.findChildViewById(rootView, id);
      if (jobs == null) {
        break missingId;
      }

      id = R.id.new_estimate;
      LinearLayout newEstimate = ViewBindings.findChildViewById(rootView, id);
      if (newEstimate == null) {
        break missingId;
      }

      id = R.id.new_invoice;
      LinearLayout newInvoice = ViewBindings.findChildViewById(rootView, id);
      if (newInvoice == null) {
        break missingId;
      }

      id = R.id.new_sales_order;
      LinearLayout newSalesOrder = ViewBindings.findChildViewById(rootView, id);
      if (newSalesOrder == null) {
        break missingId;
      }

      id = R.id.new_sales_receipt;
      LinearLayout newSalesReceipt = ViewBindings.findChildViewById(rootView, id);
      if (newSalesReceipt == null) {
        break missingId;
      }

      id = R.id.textView;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      id = R.id.view_notes;
      LinearLayout viewNotes = ViewBindings.findChildViewById(rootView, id);
      if (viewNotes == null) {
        break missingId;
      }

      return new IncCustomerMenuBinding((LinearLayout) rootView, activity, customerMenu, imageView,
          jobs, newEstimate, newInvoice, newSalesOrder, newSalesReceipt, textView, viewNotes);
    }
    // Reached only through a break. getResourceName yields the full package:type/entry name, which
    // is appended to the fixed prefix of the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
