/*
 * Gives typed access to the invoice-list layout: four TextViews, a LinearLayout, a ListView and a
 * SwipeRefreshLayout under a RelativeLayout root. The constructor only stores references. bind
 * does the lookups in the same order as the fields and throws at the first gap, so a binding
 * exists only when all seven views have been found.
 */
package com.dalmelio.nativeapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalmelio.nativeapp.R;

public final class ActivityCustomerInvoiceListBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView approvedEstimates;

  @NonNull
  public final LinearLayout customerInvoiceListTabs;

  @NonNull
  public final ListView itemList;

  @NonNull
  public final TextView openEstimates;

  @NonNull
  public final TextView paidInvoices;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  @NonNull
  public final TextView unpaidInvoices;

  private ActivityCustomerInvoiceListBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView approvedEstimates, @NonNull LinearLayout customerInvoiceListTabs,
      @NonNull ListView itemList, @NonNull TextView openEstimates, @NonNull TextView paidInvoices,
      @NonNull SwipeRefreshLayout swipeRefresh, @NonNull TextView unpaidInvoices) {
    this.rootView = rootView;
    this.approvedEstimates = approvedEstimates;
    this.customerInvoiceListTabs = customerInvoiceListTabs;
    this.itemList = itemList;
    this.openEstimates = openEstimates;
    this.paidInvoices = paidInvoices;
    this.swipeRefresh = swipeRefresh;
    this.unpaidInvoices = unpaidInvoices;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCustomerInvoiceListBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root's layout attributes are not turned into layout params, and the
    // view is left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCustomerInvoiceListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the call returns the layout root for bind; parent only supplies
    // layout params.
    View root = inflater.inflate(R.layout.activity_customer_invoice_list, parent, false);
    // parent must be non-null here, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCustomerInvoiceListBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which names it in the exception.
    int id;
    // Lookups run from approved_estimates through unpaid_invoices, and this order decides which id
    // is reported when more than one is missing.
    missingId: {
      id = R.id.approved_estimates;
      TextView approvedEstimates = ViewBindings.findChildViewById(rootView, id);
      if (approvedEstimates == null) {
        break missingId;
      }

      id = R.id.customer_invoice_list_tabs;
      LinearLayout customerInvoiceListTabs = ViewBindings.findChildViewById(rootView, id);
      if (customerInvoiceListTabs == null) {
        break missingId;
      }

      id = R.id.item_list;
      ListView itemList = ViewBindings.findChildViewById(rootView, id);
      if (itemList == null) {
        break missingId;
      }

      id = R.id.open_estimates;
      TextView openEstimates = ViewBindings.findChildViewById(rootView, id);
      if (openEstimates == null) {
        break missingId;
      }

      id = R.id.paid_invoices;
      TextView paidInvoices = ViewBindings.findChildViewById(rootView, id);
      if (paidInvoices == null) {
        break missingId;
      }

      id = R.id.swipe_refresh;
      SwipeRefreshLayout swipeRefresh = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefresh == null) {
        break missingId;
      }

      id = R.id.unpaid_invoices;
      TextView unpaidInvoices = ViewBindings.findChildViewById(rootView, id);
      if (unpaidInvoices == null) {
        break missingId;
      }

      // Requires a RelativeLayout root; any other type throws ClassCastException.
      return new ActivityCustomerInvoiceListBinding((RelativeLayout) rootView, approvedEstimates,
          customerInvoiceListTabs, itemList, openEstimates, paidInvoices, swipeRefresh,
          unpaidInvoices);
    }
    // Example: if every view but swipe_refresh and unpaid_invoices is found, the search breaks at
    // swipe_refresh, so only swipe_refresh is named in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
