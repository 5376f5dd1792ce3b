/*
 * Gives typed access to the single TouchImageView that shows a photo in the attachment gallery
 * layout, whose root is a ConstraintLayout. The inflate overloads inflate the layout and call
 * bind, which either finds the photo view or throws. A returned binding therefore always holds a
 * non-null photo view.
 */
package com.dalmelio.nativeapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalmelio.nativeapp.R;
import com.dalmelio.ui.widget.TouchImageView;

public final class FragmentAttachmentGalleryImageItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TouchImageView attachmentGalleryItemPhoto;

  private FragmentAttachmentGalleryImageItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull TouchImageView attachmentGalleryItemPhoto) {
    this.rootView = rootView;
    this.attachmentGalleryItemPhoto = attachmentGalleryItemPhoto;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAttachmentGalleryImageItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAttachmentGalleryImageItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching keeps root as the returned view while giving it
    // the parent's layout parameters. Callers asking for attachment must supply a parent.
    View root = inflater.inflate(R.layout.fragment_attachment_gallery_image_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAttachmentGalleryImageItemBinding bind(@NonNull View rootView) {
    // With only one required view there is no labelled block, and the failure is raised right
    // after this single lookup.
    int id = R.id.attachment_gallery_item_photo;
    TouchImageView attachmentGalleryItemPhoto = ViewBindings.findChildViewById(rootView, id);
    if (attachmentGalleryItemPhoto == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The cast requires the layout root to be a ConstraintLayout, otherwise ClassCastException is
    // thrown after the lookup has already succeeded.
    return new FragmentAttachmentGalleryImageItemBinding((ConstraintLayout) rootView,
        attachmentGalleryItemPhoto);
  }
}
