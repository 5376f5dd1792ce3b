/*
 * Gives typed access to the views of one audio entry in the attachment gallery: a duration
 * TextView, a play/stop ImageButton and a CircleSeekBar from the invoice attachments gallery
 * package, all inside a ConstraintLayout. Both inflate overloads funnel into bind, which finds the
 * three children in order. bind throws naming the first one missing, so a returned binding always
 * holds all three.
 */
package com.dalmelio.nativeapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalmelio.nativeapp.R;
import com.dalmelio.ui.invoice.attachments_gallery.CircleSeekBar;

public final class FragmentAttachmentGalleryAudioItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView attachmentGalleryItemAudioDurationText;

  @NonNull
  public final ImageButton attachmentGalleryItemAudioPlayStopBtn;

  @NonNull
  public final CircleSeekBar attachmentGalleryItemAudioSeekBar;

  private FragmentAttachmentGalleryAudioItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView attachmentGalleryItemAudioDurationText,
      @NonNull ImageButton attachmentGalleryItemAudioPlayStopBtn,
      @NonNull CircleSeekBar attachmentGalleryItemAudioSeekBar) {
    this.rootView = rootView;
    this.attachmentGalleryItemAudioDurationText = attachmentGalleryItemAudioDurationText;
    this.attachmentGalleryItemAudioPlayStopBtn = attachmentGalleryItemAudioPlayStopBtn;
    this.attachmentGalleryItemAudioSeekBar = attachmentGalleryItemAudioSeekBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAttachmentGalleryAudioItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAttachmentGalleryAudioItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent with attach set to false lets root take its layout parameters from
    // the parent while still returning root for bind. Attaching afterwards requires callers that
    // pass true to pass a parent as well.
    View root = inflater.inflate(R.layout.fragment_attachment_gallery_audio_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAttachmentGalleryAudioItemBinding bind(@NonNull View rootView) {
    int id;
    // Labelled block used as a common error exit. id is updated before each search so the
    // exception below names the first missing child: duration text, then the play/stop button,
    // then the seek bar.
    missingId: {
      id = R.id.attachment_gallery_item_audio_duration_text;
      TextView attachmentGalleryItemAudioDurationText = ViewBindings.findChildViewById(rootView, id);
      if (attachmentGalleryItemAudioDurationText == null) {
        break missingId;
      }

      id = R.id.attachment_gallery_item_audio_play_stop_btn;
      ImageButton attachmentGalleryItemAudioPlayStopBtn = ViewBindings.findChildViewById(rootView, id);
      if (attachmentGalleryItemAudioPlayStopBtn == null) {
        break missingId;
      }

      id = R.id.attachment_gallery_item_audio_seek_bar;
      // The seek bar is found by the same generic lookup as the platform widgets, so the layout
      // must declare the view with this id as a CircleSeekBar.
      CircleSeekBar attachmentGalleryItemAudioSeekBar = ViewBindings.findChildViewById(rootView, id);
      if (attachmentGalleryItemAudioSeekBar == null) {
        break missingId;
      }

      // Only reached once all three lookups returned views. The root must be a ConstraintLayout or
      // the cast throws ClassCastException.
      return new FragmentAttachmentGalleryAudioItemBinding((ConstraintLayout) rootView,
          attachmentGalleryItemAudioDurationText, attachmentGalleryItemAudioPlayStopBtn,
          attachmentGalleryItemAudioSeekBar);
    }
    // Converts the id to its resource name, such as a string ending in
    // id/attachment_gallery_item_audio_seek_bar, so the failure names the view instead of an
    // integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
