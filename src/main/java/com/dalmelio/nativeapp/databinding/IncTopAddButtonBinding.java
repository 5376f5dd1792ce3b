/*
 * Binds the inc_top_add_button layout, whose root is itself an ImageView. inflate creates the view
 * and optionally adds it to a parent, and bind casts the root, so getRoot and addNew return the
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

public final class IncTopAddButtonBinding implements ViewBinding {
  @NonNull
  private final ImageView rootView;

  @NonNull
  public final ImageView addNew;

  private IncTopAddButtonBinding(@NonNull ImageView rootView, @NonNull ImageView addNew) {
    this.rootView = rootView;
    this.addNew = addNew;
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
  public static IncTopAddButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncTopAddButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so the parent only supplies layout parameters, and attaching is
    // then done explicitly. A true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.inc_top_add_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncTopAddButtonBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root must be an ImageView. Any other view type fails here with ClassCastException.
    ImageView addNew = (ImageView) rootView;

    return new IncTopAddButtonBinding((ImageView) rootView, addNew);
  }
}
