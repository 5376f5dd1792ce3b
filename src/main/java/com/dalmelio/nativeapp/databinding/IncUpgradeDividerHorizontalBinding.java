/*
 * Holds only the root view for a horizontal divider layout, with no child views to look up.
 * inflate adds the layout's views to parent and wraps parent, and bind just rejects a null root
 * before wrapping it.
 */
package com.dalmelio.nativeapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.dalmelio.nativeapp.R;

public final class IncUpgradeDividerHorizontalBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  private IncUpgradeDividerHorizontalBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static IncUpgradeDividerHorizontalBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.inc_upgrade_divider_horizontal, parent);
    return bind(parent);
  }

  @NonNull
  public static IncUpgradeDividerHorizontalBinding bind(@NonNull View rootView) {
    // This null check is the only validation, since no child IDs are required.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new IncUpgradeDividerHorizontalBinding(rootView);
  }
}
