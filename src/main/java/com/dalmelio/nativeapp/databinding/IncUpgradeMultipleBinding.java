/*
 * Holds an upgrade layout's LinearLayout container and ImageView, looked up under one parent view.
 * inflate adds the layout's views to parent and binds parent. bind searches for upgrade_multiple
 * and then upgrade_multiple_btn, building the holder only when both are present and otherwise
 * throwing with the missing ID's resource name.
 */
package com.dalmelio.nativeapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalmelio.nativeapp.R;

public final class IncUpgradeMultipleBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final LinearLayout upgradeMultiple;

  @NonNull
  public final ImageView upgradeMultipleBtn;

  private IncUpgradeMultipleBinding(@NonNull View rootView,
      @NonNull LinearLayout upgradeMultiple, @NonNull ImageView upgradeMultipleBtn) {
    this.rootView = rootView;
    this.upgradeMultiple = upgradeMultiple;
    this.upgradeMultipleBtn = upgradeMultipleBtn;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static IncUpgradeMultipleBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The explicit check makes a null parent fail with its argument named, before the inflater
    // sees it.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.inc_upgrade_multiple, parent);
    return bind(parent);
  }

  @NonNull
  public static IncUpgradeMultipleBinding bind(@NonNull View rootView) {
    // Look up each required child; the first one missing is reported by its ID.
    int id;
    missingId: {
      id = R.id.upgrade_multiple;
      LinearLayout upgradeMultiple = ViewBindings.findChildViewById(rootView, id);
      if (upgradeMultiple == null) {
        break missingId;
      }

      // Reached only when upgrade_multiple was found, so a layout missing both views reports
      // upgrade_multiple.
      id = R.id.upgrade_multiple_btn;
      ImageView upgradeMultipleBtn = ViewBindings.findChildViewById(rootView, id);
      if (upgradeMultipleBtn == null) {
        break missingId;
      }

      return new IncUpgradeMultipleBinding(rootView, upgradeMultiple, upgradeMultipleBtn);
    }
    // id is left at whichever of the two IDs failed, and its resource name becomes part of the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
