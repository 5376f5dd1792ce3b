/*
 * Wraps an attachment list item whose root is a ConstraintLayout holding one ImageView. Both
 * inflate overloads end in bind, which looks the image up once and throws if the layout lacks it.
 */
package com.dalmelio.nativeapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalmelio.nativeapp.R;

public final class AdapterAttachmentsImageListItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView attachmentsListItemImage;

  private AdapterAttachmentsImageListItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView attachmentsListItemImage) {
    this.rootView = rootView;
    this.attachmentsListItemImage = attachmentsListItemImage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterAttachmentsImageListItemBinding inflate(
      @NonNull LayoutInflater inflater) {
    // No parent and no attaching, so the root gets no container layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterAttachmentsImageListItemBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters here; attaching happens separately below, and
    // attachToParent true with a null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.adapter_attachments_image_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterAttachmentsImageListItemBinding bind(@NonNull View rootView) {
    int id;
    // id is set before the lookup so that, after the break, it names the missing view in the
    // exception message.
    missingId: {
      id = R.id.attachmentsListItemImage;
      ImageView attachmentsListItemImage = ViewBindings.findChildViewById(rootView, id);
      if (attachmentsListItemImage == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the given root is not a ConstraintLayout.
      return new AdapterAttachmentsImageListItemBinding((ConstraintLayout) rootView,
          attachmentsListItemImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
