/*
 * Binds the rows of the g1p_devices_list_item layout: a RelativeLayout root with a chevron image,
 * a text view and a FrameLayout, all three required. The inflate overloads inflate the row,
 * optionally add it to a parent and hand it to bind. bind looks up each child in order and throws
 * on the first one missing.
 */
package com.dalmelio.nativeapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalmelio.nativeapp.R;

public final class G1pDevicesListItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView chevron;

  /**
   * Looked up with the platform id android.R.id.text1, not an id from the app's R class, so the
   * layout must give this view that framework id.
   */
  @NonNull
  public final TextView text1;

  @NonNull
  public final FrameLayout verticalGuide;

  private G1pDevicesListItemBinding(@NonNull RelativeLayout rootView, @NonNull ImageView chevron,
      @NonNull TextView text1, @NonNull FrameLayout verticalGuide) {
    this.rootView = rootView;
    this.chevron = chevron;
    this.text1 = text1;
    this.verticalGuide = verticalGuide;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static G1pDevicesListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static G1pDevicesListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here, so the inflater returns the row itself. When attachToParent is
    // set, the row is added to parent afterwards, which needs a non-null parent.
    View root = inflater.inflate(R.layout.g1p_devices_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static G1pDevicesListItemBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; a missing one breaks out with its id.
    int id;
    missingId: {
      id = R.id.chevron;
      ImageView chevron = ViewBindings.findChildViewById(rootView, id);
      if (chevron == null) {
        break missingId;
      }

      id = android.R.id.text1;
      TextView text1 = ViewBindings.findChildViewById(rootView, id);
      if (text1 == null) {
        break missingId;
      }

      id = R.id.vertical_guide;
      FrameLayout verticalGuide = ViewBindings.findChildViewById(rootView, id);
      if (verticalGuide == null) {
        break missingId;
      }

      // Casting the root to RelativeLayout throws a ClassCastException if the row layout uses
      // another root type.
      return new G1pDevicesListItemBinding((RelativeLayout) rootView, chevron, text1, verticalGuide);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
