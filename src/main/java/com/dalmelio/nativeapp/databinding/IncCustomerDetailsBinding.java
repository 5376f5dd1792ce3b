/*
 * Binds the inc_customer_details layout, whose root is a WrapRectangleLinearLayout from
 * com.dalmelio.ui.widget holding two LinearLayout sections. The root is exposed both through
 * getRoot and as customerContent, which are the same object. The primary and secondary sections
 * are required and looked up by bind, where both inflate overloads end.
 */
package com.dalmelio.nativeapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalmelio.nativeapp.R;
import com.dalmelio.ui.widget.WrapRectangleLinearLayout;

public final class IncCustomerDetailsBinding implements ViewBinding {
  @NonNull
  private final WrapRectangleLinearLayout rootView;

  /**
   * Set from the same view as rootView, so any change made through this field shows on the root.
   */
  @NonNull
  public final WrapRectangleLinearLayout customerContent;

  @NonNull
  public final LinearLayout customerPrimary;

  @NonNull
  public final LinearLayout customerSecondary;

  private IncCustomerDetailsBinding(@NonNull WrapRectangleLinearLayout rootView,
      @NonNull WrapRectangleLinearLayout customerContent, @NonNull LinearLayout customerPrimary,
      @NonNull LinearLayout customerSecondary) {
    this.rootView = rootView;
    this.customerContent = customerContent;
    this.customerPrimary = customerPrimary;
    this.customerSecondary = customerSecondary;
  }

  @Override
  @NonNull
  public WrapRectangleLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncCustomerDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncCustomerDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout parameters for that
    // parent while still returning this layout's own root. Adding the root to parent is a separate
    // step that needs parent to be non-null.
    View root = inflater.inflate(R.layout.inc_customer_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncCustomerDetailsBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; a missing one breaks out with its id.
    int id;
    missingId: {
      // The root must be a WrapRectangleLinearLayout; any other type throws ClassCastException
      // here, before either child is searched.
      WrapRectangleLinearLayout customerContent = (WrapRectangleLinearLayout) rootView;

      id = R.id.customer_primary;
      LinearLayout customerPrimary = ViewBindings.findChildViewById(rootView, id);
      if (customerPrimary == null) {
        break missingId;
      }

      id = R.id.customer_secondary;
      LinearLayout customerSecondary = ViewBindings.findChildViewById(rootView, id);
      if (customerSecondary == null) {
        break missingId;
      }

      return new IncCustomerDetailsBinding((WrapRectangleLinearLayout) rootView, customerContent,
          customerPrimary, customerSecondary);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
