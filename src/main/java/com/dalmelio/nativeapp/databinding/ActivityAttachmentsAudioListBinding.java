/*
 * Binds the audio attachments list layout, exposing a TextView and a RecyclerView under a
 * RelativeLayout root. inflate() builds the tree from R.layout.activity_attachments_audio_list and
 * bind() resolves both children in order, the TextView first, then the RecyclerView. A binding
 * comes back only when both exist; otherwise a NullPointerException names the first missing id.
 */
package com.dalmelio.nativeapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalmelio.nativeapp.R;

public final class ActivityAttachmentsAudioListBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView attachmentsListAudioEmptyView;

  @NonNull
  public final RecyclerView attachmentsListAudioRecyclerView;

  private ActivityAttachmentsAudioListBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView attachmentsListAudioEmptyView,
      @NonNull RecyclerView attachmentsListAudioRecyclerView) {
    this.rootView = rootView;
    this.attachmentsListAudioEmptyView = attachmentsListAudioEmptyView;
    this.attachmentsListAudioRecyclerView = attachmentsListAudioRecyclerView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAttachmentsAudioListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAttachmentsAudioListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; the addView below does the attaching and needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_attachments_audio_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAttachmentsAudioListBinding bind(@NonNull View rootView) {
    // id is updated before each lookup so the error path after the block reports the view that
    // actually failed.
    int id;
    missingId: {
      id = R.id.attachmentsListAudioEmptyView;
      TextView attachmentsListAudioEmptyView = ViewBindings.findChildViewById(rootView, id);
      if (attachmentsListAudioEmptyView == null) {
        break missingId;
      }

      // Reached only after the TextView was found; if this lookup fails, the message names
      // attachmentsListAudioRecyclerView.
      id = R.id.attachmentsListAudioRecyclerView;
      RecyclerView attachmentsListAudioRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (attachmentsListAudioRecyclerView == null) {
        break missingId;
      }

      // The cast requires a RelativeLayout root; any other type throws ClassCastException.
      return new ActivityAttachmentsAudioListBinding((RelativeLayout) rootView,
          attachmentsListAudioEmptyView, attachmentsListAudioRecyclerView);
    }
    // For a missing list the message reads "Missing required view with ID:
    // package:id/attachmentsListAudioRecyclerView".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
