/*
 * Binds the image attachments gallery layout, whose RelativeLayout root must contain a ViewPager.
 * inflate() builds the tree from R.layout.activity_attachments_image_gallery and bind() looks up
 * the pager. It returns a binding holding the root and pager, or throws NullPointerException with
 * the missing id's resource name.
 */
package com.dalmelio.nativeapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.dalmelio.nativeapp.R;

public final class ActivityAttachmentsImageGalleryBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ViewPager attachmentsGalleryPager;

  private ActivityAttachmentsImageGalleryBinding(@NonNull RelativeLayout rootView,
      @NonNull ViewPager attachmentsGalleryPager) {
    this.rootView = rootView;
    this.attachmentsGalleryPager = attachmentsGalleryPager;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAttachmentsImageGalleryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAttachmentsImageGalleryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; the addView below attaches, so attachToParent true
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_attachments_image_gallery, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAttachmentsImageGalleryBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id is set before the lookup so the shared error code after the block can name it.
      id = R.id.attachmentsGalleryPager;
      ViewPager attachmentsGalleryPager = ViewBindings.findChildViewById(rootView, id);
      if (attachmentsGalleryPager == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout root is not a RelativeLayout.
      return new ActivityAttachmentsImageGalleryBinding((RelativeLayout) rootView,
          attachmentsGalleryPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
