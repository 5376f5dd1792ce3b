/*
 * Gives typed access to a list item row whose root is a RelativeLayout holding a chevron image,
 * detail and name texts, and a FrameLayout guide. inflate builds the row without attaching it,
 * adds it to parent only on request, and binds the row's own root. bind looks up the four children
 * in order, throws naming the first absent ID, and casts the root to RelativeLayout only after
 * every lookup succeeds.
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

public final class InventoryListItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView chevron;

  @NonNull
  public final TextView detail;

  @NonNull
  public final TextView name;

  @NonNull
  public final FrameLayout verticalGuide;

  private InventoryListItemBinding(@NonNull RelativeLayout rootView, @NonNull ImageView chevron,
      @NonNull TextView detail, @NonNull TextView name, @NonNull FrameLayout verticalGuide) {
    this.rootView = rootView;
    this.chevron = chevron;
    this.detail = detail;
    this.name = name;
    this.verticalGuide = verticalGuide;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InventoryListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InventoryListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false lets parent supply layout parameters while leaving the choice to
    // attach to the caller; a null parent with attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.inventory_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InventoryListItemBinding bind(@NonNull View rootView) {
    // Look up each required child; the first one missing is reported by its ID.
    int id;
    missingId: {
      // Order matters for errors: with both chevron and name absent, only chevron is reported.
      id = R.id.chevron;
      ImageView chevron = ViewBindings.findChildViewById(rootView, id);
      if (chevron == null) {
        break missingId;
      }

      id = R.id.detail;
      TextView detail = ViewBindings.findChildViewById(rootView, id);
      if (detail == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.vertical_guide;
      FrameLayout verticalGuide = ViewBindings.findChildViewById(rootView, id);
      if (verticalGuide == null) {
        break missingId;
      }

      // A root that is not a RelativeLayout makes this cast throw ClassCastException, but only
      // once all four children were found.
      return new InventoryListItemBinding((RelativeLayout) rootView, chevron, detail, name,
          verticalGuide);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
