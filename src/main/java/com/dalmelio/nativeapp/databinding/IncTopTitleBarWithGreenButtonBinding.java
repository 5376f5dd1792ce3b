/*
 * Exposes a title bar variant's action text, top bar and upgrade_title text as typed fields found
 * beneath one parent view. inflate merges the layout's views into parent and passes parent to
 * bind. bind tries the three IDs in order and builds the holder only if every one is found;
 * otherwise it throws a NullPointerException naming the first absent ID.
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

public final class IncTopTitleBarWithGreenButtonBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView action;

  @NonNull
  public final RelativeLayout topBar;

  @NonNull
  public final TextView upgradeTitle;

  private IncTopTitleBarWithGreenButtonBinding(@NonNull View rootView, @NonNull TextView action,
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
  public static IncTopTitleBarWithGreenButtonBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Attaching to parent here is what lets bind search parent directly instead of a separate
    // inflated root.
    inflater.inflate(R.layout.inc_top_title_bar_with_green_button, parent);
    return bind(parent);
  }

  @NonNull
  public static IncTopTitleBarWithGreenButtonBinding bind(@NonNull View rootView) {
    // Look up each required child; the first one missing is reported by its ID.
    int id;
    missingId: {
      // Each step stores the ID in id before searching, so the labelled break leaves id pointing
      // at the failed lookup; with action present but top_bar missing, the message names top_bar.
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

      return new IncTopTitleBarWithGreenButtonBinding(rootView, action, topBar, upgradeTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
