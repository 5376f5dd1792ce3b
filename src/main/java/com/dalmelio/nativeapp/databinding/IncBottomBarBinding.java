/*
 * Binds the inc_bottom_bar layout, whose views are inflated straight into a caller-supplied parent
 * instead of under a root of their own. inflate therefore needs a parent, adds the views to it and
 * binds the parent. The bottom bar and the home image are both required children of that parent.
 */
package com.dalmelio.nativeapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalmelio.nativeapp.R;

public final class IncBottomBarBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final FrameLayout bottomBar;

  @NonNull
  public final ImageView home;

  private IncBottomBarBinding(@NonNull View rootView, @NonNull FrameLayout bottomBar,
      @NonNull ImageView home) {
    this.rootView = rootView;
    this.bottomBar = bottomBar;
    this.home = home;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static IncBottomBarBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The annotation is not checked at runtime, so a null parent is rejected here before the
    // inflater call.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a non-null root and no attach flag, the inflater attaches the views to parent. That is
    // why the parent, not the inflated view, is bound and becomes getRoot.
    inflater.inflate(R.layout.inc_bottom_bar, parent);
    return bind(parent);
  }

  @NonNull
  public static IncBottomBarBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; a missing one breaks out with its id.
    int id;
    missingId: {
      id = R.id.bottom_bar;
      FrameLayout bottomBar = ViewBindings.findChildViewById(rootView, id);
      if (bottomBar == null) {
        break missingId;
      }

      id = R.id.home;
      ImageView home = ViewBindings.findChildViewById(rootView, id);
      if (home == null) {
        break missingId;
      }

      return new IncBottomBarBinding(rootView, bottomBar, home);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
