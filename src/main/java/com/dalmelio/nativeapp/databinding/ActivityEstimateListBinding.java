/*
 * Holds direct references to the views of the activity_estimate_list layout, so callers reach them
 * without repeated id lookups. Either inflate overload builds the view tree and passes it to bind,
 * which finds each required child by id and hands them all to the private constructor. A caller
 * that already has the tree can call bind directly. Once a binding exists, every field is non-null
 * and never reassigned, and getRoot returns the same RelativeLayout that was bound.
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

public final class ActivityEstimateListBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView allEstimates;

  @NonNull
  public final TextView approvedEstimates;

  @NonNull
  public final ListView itemList;

  @NonNull
  public final LinearLayout menu;

  @NonNull
  public final TextView openEstimates;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  /**
   * Private, so bind is the only way to create an instance, and every view stored here has already
   * passed bind's null check.
   */
  private ActivityEstimateListBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView allEstimates, @NonNull TextView approvedEstimates,
      @NonNull ListView itemList, @NonNull LinearLayout menu, @NonNull TextView openEstimates,
      @NonNull SwipeRefreshLayout swipeRefresh) {
    this.rootView = rootView;
    this.allEstimates = allEstimates;
    this.approvedEstimates = approvedEstimates;
    this.itemList = itemList;
    this.menu = menu;
    this.openEstimates = openEstimates;
    this.swipeRefresh = swipeRefresh;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEstimateListBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEstimateListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent while forcing attach to false lets the inflater build layout params for
    // that parent without adding the view. Attaching by hand below means bind always receives the
    // layout's own root, not the parent the inflater would return when attaching.
    View root = inflater.inflate(R.layout.activity_estimate_list, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true, or this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEstimateListBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its id before searching, so breaking out of this labeled block leaves id
    // naming the first view not found. Checks run in this fixed order and stop at the first miss,
    // so later views are never searched.
    missingId: {
      id = R.id.all_estimates;
      TextView allEstimates = ViewBindings.findChildViewById(rootView, id);
      if (allEstimates == null) {
        break missingId;
      }

      id = R.id.approved_estimates;
      TextView approvedEstimates = ViewBindings.findChildViewById(rootView, id);
      if (approvedEstimates == null) {
        break missingId;
      }

      id = R.id.item_list;
      ListView itemList = ViewBindings.findChildViewById(rootView, id);
      if (itemList == null) {
        break missingId;
      }

      id = R.id.menu;
      LinearLayout menu = ViewBindings.findChildViewById(rootView, id);
      if (menu == null) {
        break missingId;
      }

      id = R.id.open_estimates;
      TextView openEstimates = ViewBindings.findChildViewById(rootView, id);
      if (openEstimates == null) {
        break missingId;
      }

      id = R.id.swipe_refresh;
      SwipeRefreshLayout swipeRefresh = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefresh == null) {
        break missingId;
      }

      // Throws ClassCastException if the view given to bind is not a RelativeLayout.
      return new ActivityEstimateListBinding((RelativeLayout) rootView, allEstimates,
          approvedEstimates, itemList, menu, openEstimates, swipeRefresh);
    }
    // Example: if item_list is absent but all_estimates and approved_estimates exist, id still
    // holds R.id.item_list here. The exception message then ends with that id's resource name, in
    // package:id/item_list form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
