/*
 * Binds the inc_bottom_bar_expand layout, which is inflated directly into a parent that then
 * serves as the binding's root. It needs three children under that parent: the bottom bar, an
 * expand button image and a home image. bind stops at the first one it cannot find and names it in
 * a NullPointerException.
 */
package com.dalmelio.nativeapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalmelio.nativeapp.R;

public final class IncBottomBarExpandBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final RelativeLayout bottomBar;

  @NonNull
  public final ImageView btnExpand;

  @NonNull
  public final ImageView home;

  private IncBottomBarExpandBinding(@NonNull View rootView, @NonNull RelativeLayout bottomBar,
      @NonNull ImageView btnExpand, @NonNull ImageView home) {
    this.rootView = rootView;
    this.bottomBar = bottomBar;
    this.btnExpand = btnExpand;
    this.home = home;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static IncBottomBarExpandBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The views are added to parent by this call, so bind receives parent, and getRoot later
    // returns that parent rather than a view from this layout.
    inflater.inflate(R.layout.inc_bottom_bar_expand, parent);
    return bind(parent);
  }

  @NonNull
  public static IncBottomBarExpandBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; a missing one breaks out with its id.
    int id;
    missingId: {
      id = R.id.bottom_bar;
      RelativeLayout bottomBar = ViewBindings.findChildViewById(rootView, id);
      if (bottomBar == null) {
        break missingId;
      }

      id = R.id.btn_expand;
      ImageView btnExpand = ViewBindings.findChildViewById(rootView, id);
      if (btnExpand == null) {
        break missingId;
      }

      id = R.id.home;
      ImageView home = ViewBindings.findChildViewById(rootView, id);
      if (home == null) {
        break missingId;
      }

      // The root is kept as a plain View with no cast, since parent can be any ViewGroup type.
      return new IncBottomBarExpandBinding(rootView, bottomBar, btnExpand, home);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
