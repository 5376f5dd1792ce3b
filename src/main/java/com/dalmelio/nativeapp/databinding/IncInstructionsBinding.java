/*
 * Binds the instructions layout, a RelativeLayout root holding one item-instructions text view.
 * inflate builds the tree and passes its root to bind. bind fails with a NullPointerException
 * naming item_instructions if that child is absent.
 */
package com.dalmelio.nativeapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalmelio.nativeapp.R;

public final class IncInstructionsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView itemInstructions;

  private IncInstructionsBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView itemInstructions) {
    this.rootView = rootView;
    this.itemInstructions = itemInstructions;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncInstructionsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The layout is inflated detached. Only when attachToParent is true is the root added to parent,
   * which must then be non-null.
   */
  @NonNull
  public static IncInstructionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.inc_instructions, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncInstructionsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.item_instructions;
      TextView itemInstructions = ViewBindings.findChildViewById(rootView, id);
      if (itemInstructions == null) {
        break missingId;
      }

      // The root is cast rather than looked up, so a view other than a RelativeLayout throws
      // ClassCastException here, after the child lookup has succeeded.
      return new IncInstructionsBinding((RelativeLayout) rootView, itemInstructions);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
