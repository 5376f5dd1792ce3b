/*
 * Holds the top bar of the title bar layout that carries an add button, reached through a parent
 * view into which the layout's views are inflated. bind is the single path that builds the holder:
 * it requires a top_bar child and throws with that ID's name if none is found.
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

public final class IncTopTitleBarWithAddButtonBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final RelativeLayout topBar;

  private IncTopTitleBarWithAddButtonBinding(@NonNull View rootView,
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
  public static IncTopTitleBarWithAddButtonBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The layout's views become children of parent, which is the view bind then searches and keeps
    // as root.
    inflater.inflate(R.layout.inc_top_title_bar_with_add_button, parent);
    return bind(parent);
  }

  @NonNull
  public static IncTopTitleBarWithAddButtonBinding bind(@NonNull View rootView) {
    // Look up each required child; the first one missing is reported by its ID.
    int id;
    missingId: {
      id = R.id.top_bar;
      RelativeLayout topBar = ViewBindings.findChildViewById(rootView, id);
      if (topBar == null) {
        break missingId;
      }

      return new IncTopTitleBarWithAddButtonBinding(rootView, topBar);
    }
    // getResourceName turns the failed ID into its full resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
