/*
 * Wraps the activity_upgrade_biz layout, whose root is a LinearLayout and which exposes no child
 * views. inflate builds the tree and passes the root to bind, which only checks for null and
 * casts. There are therefore no id lookups that can fail, and the binding carries nothing but the
 * root.
 */
package com.dalmelio.nativeapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dalmelio.nativeapp.R;

public final class ActivityUpgradeBizBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private ActivityUpgradeBizBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityUpgradeBizBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUpgradeBizBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_upgrade_biz, parent, false);
    // Needs a non-null parent when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUpgradeBizBinding bind(@NonNull View rootView) {
    // Checks the @NonNull parameter at run time, so a null rootView fails here with the message
    // "rootView" instead of at a later use.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the root of activity_upgrade_biz is not a LinearLayout.
    return new ActivityUpgradeBizBinding((LinearLayout) rootView);
  }
}
