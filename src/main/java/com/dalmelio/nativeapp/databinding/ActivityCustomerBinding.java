/*
 * Gives typed access to the customer layout's header row, its two text views and a
 * SwipeRefreshLayout, all under a LinearLayout root. inflate creates the layout and passes its
 * root to bind. bind looks up the four required views and returns a binding only when all are
 * present; otherwise it throws, naming the first one missing.
 */
package com.dalmelio.nativeapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalmelio.nativeapp.R;

public final class ActivityCustomerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Bound as a view of its own in addition to the two TextViews; bind looks each one up
   * independently under the root.
   */
  @NonNull
  public final LinearLayout activityCustomerHeader;

  @NonNull
  public final TextView activityCustomerHeaderBalance;

  @NonNull
  public final TextView activityCustomerHeaderName;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshProgress;

  private ActivityCustomerBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout activityCustomerHeader,
      @NonNull TextView activityCustomerHeaderBalance,
      @NonNull TextView activityCustomerHeaderName,
      @NonNull SwipeRefreshLayout swipeRefreshProgress) {
    this.rootView = rootView;
    this.activityCustomerHeader = activityCustomerHeader;
    this.activityCustomerHeaderBalance = activityCustomerHeaderBalance;
    this.activityCustomerHeaderName = activityCustomerHeaderName;
    this.swipeRefreshProgress = swipeRefreshProgress;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCustomerBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and without attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCustomerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Because attachToRoot is false, this returns the inflated root rather than parent, which is
    // what bind needs.
    View root = inflater.inflate(R.layout.activity_customer, parent, false);
    // Requires a non-null parent when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCustomerBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which names it in the exception.
    int id;
    missingId: {
      id = R.id.activity_customer_header;
      LinearLayout activityCustomerHeader = ViewBindings.findChildViewById(rootView, id);
      if (activityCustomerHeader == null) {
        break missingId;
      }

      id = R.id.activity_customer_header_balance;
      TextView activityCustomerHeaderBalance = ViewBindings.findChildViewById(rootView, id);
      if (activityCustomerHeaderBalance == null) {
        break missingId;
      }

      id = R.id.activity_customer_header_name;
      TextView activityCustomerHeaderName = ViewBindings.findChildViewById(rootView, id);
      if (activityCustomerHeaderName == null) {
        break missingId;
      }

      // The lookup uses the id exactly as it is written, mixed case included, so the layout must
      // declare swipeRefreshProgress with that spelling.
      id = R.id.swipeRefreshProgress;
      SwipeRefreshLayout swipeRefreshProgress = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshProgress == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root; any other root type throws ClassCastException here.
      return new ActivityCustomerBinding((LinearLayout) rootView, activityCustomerHeader,
          activityCustomerHeaderBalance, activityCustomerHeaderName, swipeRefreshProgress);
    }
    // Example: a tree with the header row but without activity_customer_header_balance leaves id
    // at that balance id, and the message gives its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
