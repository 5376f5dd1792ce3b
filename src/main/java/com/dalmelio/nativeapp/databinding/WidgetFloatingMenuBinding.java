/*
 * Binds the floating-menu layout's LinearLayout root, its expand image and its menu items
 * container into typed fields. Inflation always goes through bind, which finds both children by
 * ID. If either child is missing, it throws a NullPointerException that names the missing
 * resource.
 */
package com.dalmelio.nativeapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalmelio.nativeapp.R;

public final class WidgetFloatingMenuBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView expand;

  @NonNull
  public final LinearLayout menuItemsContainer;

  private WidgetFloatingMenuBinding(@NonNull LinearLayout rootView, @NonNull ImageView expand,
      @NonNull LinearLayout menuItemsContainer) {
    this.rootView = rootView;
    this.expand = expand;
    this.menuItemsContainer = menuItemsContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetFloatingMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetFloatingMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated detached and added by hand only when requested, so the binding's root
    // is always the layout root and not the parent. attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.widget_floating_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetFloatingMenuBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this block with id still set to the view that was not
    // found, so one error path serves every child.
    missingId: {
      id = R.id.expand;
      ImageView expand = ViewBindings.findChildViewById(rootView, id);
      if (expand == null) {
        break missingId;
      }

      id = R.id.menu_items_container;
      LinearLayout menuItemsContainer = ViewBindings.findChildViewById(rootView, id);
      if (menuItemsContainer == null) {
        break missingId;
      }

      // The cast assumes the layout root is a LinearLayout.
      return new WidgetFloatingMenuBinding((LinearLayout) rootView, expand, menuItemsContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
