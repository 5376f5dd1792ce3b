/*
 * Binds a layout whose only required child is a FrameLayout with id delete. inflate adds the
 * layout's views straight into the given parent and binds the parent itself, so getRoot returns
 * that parent.
 */
package com.dalmelio.nativeapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalmelio.nativeapp.R;

public final class IncDeleteListItemBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final FrameLayout delete;

  private IncDeleteListItemBinding(@NonNull View rootView, @NonNull FrameLayout delete) {
    this.rootView = rootView;
    this.delete = delete;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static IncDeleteListItemBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A null parent is rejected here with a NullPointerException whose message is just "parent",
    // before any inflation.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a non-null root and no attach flag, LayoutInflater attaches the inflated views to
    // parent. That is why bind receives parent instead of the returned view.
    inflater.inflate(R.layout.inc_delete_list_item, parent);
    return bind(parent);
  }

  @NonNull
  public static IncDeleteListItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.delete;
      FrameLayout delete = ViewBindings.findChildViewById(rootView, id);
      if (delete == null) {
        break missingId;
      }

      return new IncDeleteListItemBinding(rootView, delete);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
