/*
 * Binds the customer-primary layout, a LinearLayout root holding a company name text, a primary
 * address text and a location image, and keeps references to them. inflate creates the view tree,
 * detached or attached to a parent, and passes its root to bind. bind looks up the three children
 * by id and throws a NullPointerException naming the first one absent.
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

public final class IncCustomerPrimaryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView companyName;

  @NonNull
  public final TextView companyPrimaryAddress;

  @NonNull
  public final ImageView companyPrimaryLocation;

  /**
   * Refers to the root view itself, not a child; it is the same object getRoot() returns.
   */
  @NonNull
  public final LinearLayout customerPrimary;

  private IncCustomerPrimaryBinding(@NonNull LinearLayout rootView,
      @NonNull TextView companyName, @NonNull TextView companyPrimaryAddress,
      @NonNull ImageView companyPrimaryLocation, @NonNull LinearLayout customerPrimary) {
    this.rootView = rootView;
    this.companyName = companyName;
    this.companyPrimaryAddress = companyPrimaryAddress;
    this.companyPrimaryLocation = companyPrimaryLocation;
    this.customerPrimary = customerPrimary;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncCustomerPrimaryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true needs a non-null parent, since parent.addView is then called on it. With
   * false, parent may be null and only influences the layout parameters of the inflated root.
   */
  @NonNull
  public static IncCustomerPrimaryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.inc_customer_primary, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncCustomerPrimaryBinding bind(@NonNull View rootView) {
    // Lookups run in field order. The first null exits the labelled block with id still set to
    // that lookup's id, so later children are not searched.
    int id;
    missingId: {
      id = R.id.company_name;
      TextView companyName = ViewBindings.findChildViewById(rootView, id);
      if (companyName == null) {
        break missingId;
      }

      id = R.id.company_primary_address;
      TextView companyPrimaryAddress = ViewBindings.findChildViewById(rootView, id);
      if (companyPrimaryAddress == null) {
        break missingId;
      }

      id = R.id.company_primary_location;
      ImageView companyPrimaryLocation = ViewBindings.findChildViewById(rootView, id);
      if (companyPrimaryLocation == null) {
        break missingId;
      }

      // Cast without lookup, so a root that is not a LinearLayout fails here with
      // ClassCastException rather than with the missing-id message.
      LinearLayout customerPrimary = (LinearLayout) rootView;

      return new IncCustomerPrimaryBinding((LinearLayout) rootView, companyName,
          companyPrimaryAddress, companyPrimaryLocation, customerPrimary);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
