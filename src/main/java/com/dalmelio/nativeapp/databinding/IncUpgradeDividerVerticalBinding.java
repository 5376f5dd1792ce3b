/*
 * Wraps the root for a vertical divider layout that has no named child views. inflate puts the
 * layout's views into parent and hands parent to bind, which checks it for null and stores it as
 * the root.
 */
package com.dalmelio.nativeapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.dalmelio.nativeapp.R;

public final class IncUpgradeDividerVerticalBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  private IncUpgradeDividerVerticalBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static IncUpgradeDividerVerticalBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Attaching to parent means getRoot later returns parent, not the divider itself.
    inflater.inflate(R.layout.inc_upgrade_divider_vertical, parent);
    return bind(parent);
  }

  @NonNull
  public static IncUpgradeDividerVerticalBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new IncUpgradeDividerVerticalBinding(rootView);
  }
}
