/*
 * Binds the no-back variant of the title bar. inflate merges its views into the given parent, and
 * bind then finds the one top_bar child under that parent and wraps it. The parent stays the root,
 * so callers reach the bar through topBar and the container through getRoot.
 */
package com.dalmelio.nativeapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalmelio.nativeapp.R;

public final class IncTopTitleBarNoBackBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final RelativeLayout topBar;

  private IncTopTitleBarNoBackBinding(@NonNull View rootView,
      @NonNull RelativeLayout topBar) {
    this.rootView = rootView;
    this.topBar = topBar;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static IncTopTitleBarNoBackBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Passing parent as the root attaches the inflated views to it; the returned view is not
    // needed because bind searches parent.
    inflater.inflate(R.layout.inc_top_title_bar_no_back, parent);
    return bind(parent);
  }

  @NonNull
  public static IncTopTitleBarNoBackBinding bind(@NonNull View rootView) {
    // Look up each required child; the first one missing is reported by its ID.
    int id;
    missingId: {
      id = R.id.top_bar;
      RelativeLayout topBar = ViewBindings.findChildViewById(rootView, id);
      if (topBar == null) {
        break missingId;
      }

      return new IncTopTitleBarNoBackBinding(rootView, topBar);
    }
    // Only the top_bar lookup can fail here, so the reported name is always that ID's.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
