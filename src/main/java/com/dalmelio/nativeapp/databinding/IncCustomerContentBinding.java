/*
 * Binds the inc_customer_content views, which are inflated straight into a parent and have one
 * required child, the customer_menu view. bind finds that child and passes it to
 * IncCustomerMenuBinding.bind. The menu's own views are then reached through the nested
 * customerMenu binding instead of a raw View.
 */
package com.dalmelio.nativeapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalmelio.nativeapp.R;

public final class IncCustomerContentBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final IncCustomerMenuBinding customerMenu;

  private IncCustomerContentBinding(@NonNull View rootView,
      @NonNull IncCustomerMenuBinding customerMenu) {
    this.rootView = rootView;
    this.customerMenu = customerMenu;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static IncCustomerContentBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The views land in parent during this call, which is why parent, not an inflated root, is
    // bound and returned by getRoot.
    inflater.inflate(R.layout.inc_customer_content, parent);
    return bind(parent);
  }

  @NonNull
  public static IncCustomerContentBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; a missing one breaks out with its id.
    int id;
    missingId: {
      id = R.id.customer_menu;
      View customerMenu = ViewBindings.findChildViewById(rootView, id);
      if (customerMenu == null) {
        break missingId;
      }
      // Only the presence of customer_menu is checked here; checking its inner views is left to
      // IncCustomerMenuBinding.bind.
      IncCustomerMenuBinding binding_customerMenu = IncCustomerMenuBinding.bind(customerMenu);

      return new IncCustomerContentBinding(rootView, binding_customerMenu);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
