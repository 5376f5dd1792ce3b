/*
 * Holds typed references to the home screen's menu entries, labels and spacer so an activity can
 * reach each one without doing its own lookups. A caller gets an instance from either inflate
 * method or by calling bind on a view already inflated from the same layout; inflate always ends
 * in bind. bind looks up every child by ID in a fixed order and builds the holder only when all of
 * them are found, otherwise it throws. As a result, each public field is non-null once an instance
 * exists, and getRoot returns the RelativeLayout that bind received.
 */
package com.dalmelio.nativeapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalmelio.nativeapp.R;

public final class ActivityHomeBinding implements ViewBinding {
  /**
   * Top-level view of the layout and the same object that bind received and cast; getRoot hands it
   * back so the caller can place it on screen.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Every public field is final and set once in the constructor. Binding the same root again
   * yields a new holder that points to the same view objects.
   */
  @NonNull
  public final LinearLayout acceptPayments;

  @NonNull
  public final LinearLayout customers;

  @NonNull
  public final LinearLayout estimates;

  @NonNull
  public final TextView homeAcceptPaymentMenuTitle;

  @NonNull
  public final ImageView iconAcceptPayments;

  @NonNull
  public final LinearLayout invoices;

  @NonNull
  public final TextView login;

  @NonNull
  public final LinearLayout manageAccount;

  @NonNull
  public final LinearLayout newEstimate;

  @NonNull
  public final LinearLayout newInvoice;

  @NonNull
  public final LinearLayout recurringInvoices;

  @NonNull
  public final LinearLayout refreshFromCloud;

  @NonNull
  public final LinearLayout reports;

  @NonNull
  public final LinearLayout salesOrders;

  @NonNull
  public final LinearLayout salesReceipts;

  /**
   * Stored as a plain View, so only base View methods are available without a cast.
   */
  @NonNull
  public final View topSpacer;

  /**
   * Private, so instances come only from bind, and bind calls it only after every lookup
   * succeeded.
   */
  private ActivityHomeBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout acceptPayments, @NonNull LinearLayout customers,
      @NonNull LinearLayout estimates, @NonNull TextView homeAcceptPaymentMenuTitle,
      @NonNull ImageView iconAcceptPayments, @NonNull LinearLayout invoices, @NonNull TextView login,
      @NonNull LinearLayout manageAccount, @NonNull LinearLayout newEstimate,
      @NonNull LinearLayout newInvoice, @NonNull LinearLayout recurringInvoices,
      @NonNull LinearLayout refreshFromCloud, @NonNull LinearLayout reports,
      @NonNull LinearLayout salesOrders, @NonNull LinearLayout salesReceipts,
      @NonNull View topSpacer) {
    this.rootView = rootView;
    this.acceptPayments = acceptPayments;
    this.customers = customers;
    this.estimates = estimates;
    this.homeAcceptPaymentMenuTitle = homeAcceptPaymentMenuTitle;
    this.iconAcceptPayments = iconAcceptPayments;
    this.invoices = invoices;
    this.login = login;
    this.manageAccount = manageAccount;
    this.newEstimate = newEstimate;
    this.newInvoice = newInvoice;
    this.recurringInvoices = recurringInvoices;
    this.refreshFromCloud = refreshFromCloud;
    this.reports = reports;
    this.salesOrders = salesOrders;
    this.salesReceipts = salesReceipts;
    this.topSpacer = topSpacer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Passes no parent, so the layout root gets no LayoutParams from a container until someone adds
   * it to one.
   */
  @NonNull
  public static ActivityHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false for attach so that inflate returns the layout root rather than the parent; a
    // given parent still supplies LayoutParams. Attaching is done by hand below, so bind always
    // receives the layout root.
    View root = inflater.inflate(R.layout.activity_home, parent, false);
    // A true attachToParent needs a non-null parent, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHomeBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each lookup first stores its resource ID in id, so a break leaves id holding the missing
    // view's ID for the message below. Lookups stop at the first miss: if customers is absent,
    // acceptPayments was already found, id equals R.id.customers and no later view is searched.
    missingId: {
      id = R.id.accept_payments;
      LinearLayout acceptPayments = ViewBindings.findChildViewById(rootView, id);
      if (acceptPayments == null) {
        break missingId;
      }

      id = R.id.customers;
      LinearLayout customers = ViewBindings.findChildViewById(rootView, id);
      if (customers == null) {
        break missingId;
      }

      id = R.id.estimates;
      LinearLayout estimates = ViewBindings.findChildViewById(rootView, id);
      if (estimates == null) {
        break missingId;
      }

      id = R.id.home_accept_payment_menu_title;
      TextView homeAcceptPaymentMenuTitle = ViewBindings.findChildViewById(rootView, id);
      if (homeAcceptPaymentMenuTitle == null) {
        break missingId;
      }

      id = R.id.icon_accept_payments;
      ImageView iconAcceptPayments = ViewBindings.findChildViewById(rootView, id);
      if (iconAcceptPayments == null) {
        break missingId;
      }

      id = R.id.invoices;
      LinearLayout invoices = ViewBindings.findChildViewById(rootView, id);
      if (invoices == null) {
        break missingId;
      }

      id = R.id.login;
      TextView login = ViewBindings.findChildViewById(rootView, id);
      if (login == null) {
        break missingId;
      }

      id = R.id.manage_account;
      LinearLayout manageAccount = ViewBindings.findChildViewById(rootView, id);
      if (manageAccount == null) {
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

      id = R.id.recurring_invoices;
      LinearLayout recurringInvoices = ViewBindings.findChildViewById(rootView, id);
      if (recurringInvoices == null) {
        break missingId;
      }

      id = R.id.refresh_from_cloud;
      LinearLayout refreshFromCloud = ViewBindings.findChildViewById(rootView, id);
      if (refreshFromCloud == null) {
        break missingId;
      }

      id = R.id.reports;
      LinearLayout reports = ViewBindings.findChildViewById(rootView, id);
      if (reports == null) {
        break missingId;
      }

      id = R.id.sales_orders;
      LinearLayout salesOrders = ViewBindings.findChildViewById(rootView, id);
      if (salesOrders == null) {
        break missingId;
      }

      id = R.id.sales_receipts;
      LinearLayout salesReceipts = ViewBindings.findChildViewById(rootView, id);
      if (salesReceipts == null) {
        break missingId;
      }

      id = R.id.top_spacer;
      View topSpacer = ViewBindings.findChildViewById(rootView, id);
      if (topSpacer == null) {
        break missingId;
      }

      // Reached only when all sixteen lookups succeeded. The cast assumes the layout root is a
      // RelativeLayout; any other root type throws ClassCastException here instead of the
      // missing-view error.
      return new ActivityHomeBinding((RelativeLayout) rootView, acceptPayments, customers,
          estimates, homeAcceptPaymentMenuTitle, iconAcceptPayments, invoices, login,
          manageAccount, newEstimate, newInvoice, recurringInvoices, refreshFromCloud, reports,
          salesOrders, salesReceipts, topSpacer);
    }
    // Reached only through a break. getResourceName turns the numeric ID into its
    // package:type/name form, so a missing login view gives a message ending in id/login.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
