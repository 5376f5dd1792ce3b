/*
 * Collects the top bar of a title bar variant together with two text views, action and
 * upgrade_title, under one parent view. inflate adds the layout's views to parent and binds
 * parent. bind checks action, then top_bar, then upgrade_title, and constructs the holder only
 * when all three are found, so its final fields are non-null for its lifetime.
 */
package com.dalmelio.nativeapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalmelio.nativeapp.R;

public final class IncTopTitleBarWithBlueButtonBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView action;

  @NonNull
  public final RelativeLayout topBar;

  @NonNull
  public final TextView upgradeTitle;

  private IncTopTitleBarWithBlueButtonBinding(@NonNull View rootView, @NonNull TextView action,
      @NonNull RelativeLayout topBar, @NonNull TextView upgradeTitle) {
    this.rootView = rootView;
    this.action = action;
    this.topBar = topBar;
    this.upgradeTitle = upgradeTitle;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static IncTopTitleBarWithBlueButtonBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A null parent is rejected here with its argument name rather than failing inside the
    // inflater.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.inc_top_title_bar_with_blue_button, parent);
    return bind(parent);
  }

  @NonNull
  public static IncTopTitleBarWithBlueButtonBinding bind(@NonNull View rootView) {
    // Look up each required child; the first one missing is reported by its ID.
    int id;
    missingId: {
      // Lookup order decides which ID is reported: if both action and upgrade_title are absent,
      // the exception names action, as it is tried first.
      id = R.id.action;
      TextView action = ViewBindings.findChildViewById(rootView, id);
      if (action == null) {
        break missingId;
      }

      id = R.id.top_bar;
      RelativeLayout topBar = ViewBindings.findChildViewById(rootView, id);
      if (topBar == null) {
        break missingId;
      }

      id = R.id.upgrade_title;
      TextView upgradeTitle = ViewBindings.findChildViewById(rootView, id);
      if (upgradeTitle == null) {
        break missingId;
      }

      return new IncTopTitleBarWithBlueButtonBinding(rootView, action, topBar, upgradeTitle);
    }
    // id is the ID of whichever lookup broke out of the labelled block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
