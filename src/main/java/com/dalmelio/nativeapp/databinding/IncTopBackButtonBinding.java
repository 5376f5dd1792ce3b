/*
 * Binds the inc_top_back_button layout, whose root is itself an ImageView. inflate creates the
 * view and optionally adds it to a parent, and bind casts the root, so getRoot and back return the
 * same object.
 */
package com.dalmelio.nativeapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dalmelio.nativeapp.R;

public final class IncTopBackButtonBinding implements ViewBinding {
  @NonNull
  private final ImageView rootView;

  @NonNull
  public final ImageView back;

  private IncTopBackButtonBinding(@NonNull ImageView rootView, @NonNull ImageView back) {
    this.rootView = rootView;
    this.back = back;
  }

  /**
   * Returns ImageView rather than View, so callers get the narrower type without a cast.
   */
  @Override
  @NonNull
  public ImageView getRoot() {
    return rootView;
  }

  @NonNull
  public static IncTopBackButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncTopBackButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so the parent only supplies layout parameters, and attaching is
    // then done explicitly. A true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.inc_top_back_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncTopBackButtonBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root must be an ImageView. Any other view type fails here with ClassCastException.
    ImageView back = (ImageView) rootView;

    return new IncTopBackButtonBinding((ImageView) rootView, back);
  }
}
