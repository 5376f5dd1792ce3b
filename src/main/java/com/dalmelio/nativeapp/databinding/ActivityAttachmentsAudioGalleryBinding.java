/*
 * Binds the audio attachments gallery layout, a RelativeLayout root whose one required child is a
 * FrameLayout container. inflate() builds the tree from
 * R.layout.activity_attachments_audio_gallery and bind() checks that the container exists. It
 * returns the binding, or throws a NullPointerException whose message carries the missing id's
 * resource name.
 */
package com.dalmelio.nativeapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalmelio.nativeapp.R;

public final class ActivityAttachmentsAudioGalleryBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout attachmentsGalleryAudioContainer;

  private ActivityAttachmentsAudioGalleryBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout attachmentsGalleryAudioContainer) {
    this.rootView = rootView;
    this.attachmentsGalleryAudioContainer = attachmentsGalleryAudioContainer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAttachmentsAudioGalleryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAttachmentsAudioGalleryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; attaching is done below, which needs a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_attachments_audio_gallery, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAttachmentsAudioGalleryBinding bind(@NonNull View rootView) {
    int id;
    // With a single lookup, the labeled block just routes that one failure to the shared message
    // code after it.
    missingId: {
      id = R.id.attachmentsGalleryAudioContainer;
      FrameLayout attachmentsGalleryAudioContainer = ViewBindings.findChildViewById(rootView, id);
      if (attachmentsGalleryAudioContainer == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout root is not a RelativeLayout.
      return new ActivityAttachmentsAudioGalleryBinding((RelativeLayout) rootView,
          attachmentsGalleryAudioContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
