/*
 * Binds the image attachments list layout, exposing a TextView and a RecyclerView under a
 * RelativeLayout root. inflate() builds the tree from R.layout.activity_attachments_image_list and
 * bind() resolves the TextView, then the RecyclerView. A binding is returned only when both are
 * found; otherwise a NullPointerException names the first id that was missing.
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

public final class ActivityAttachmentsImageListBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView attachmentsListImageEmptyView;

  @NonNull
  public final RecyclerView attachmentsListRecyclerView;

  private ActivityAttachmentsImageListBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView attachmentsListImageEmptyView,
      @NonNull RecyclerView attachmentsListRecyclerView) {
    this.rootView = rootView;
    this.attachmentsListImageEmptyView = attachmentsListImageEmptyView;
    this.attachmentsListRecyclerView = attachmentsListRecyclerView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAttachmentsImageListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAttachmentsImageListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; the addView below does the attaching and fails if
    // attachToParent is true and parent is null.
    View root = inflater.inflate(R.layout.activity_attachments_image_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAttachmentsImageListBinding bind(@NonNull View rootView) {
    // id tracks the current lookup so the error path after the block can report which child
    // failed.
    int id;
    missingId: {
      id = R.id.attachmentsListImageEmptyView;
      TextView attachmentsListImageEmptyView = ViewBindings.findChildViewById(rootView, id);
      if (attachmentsListImageEmptyView == null) {
        break missingId;
      }

      // Reached only after the TextView was found; a failure here reports
      // attachmentsListRecyclerView.
      id = R.id.attachmentsListRecyclerView;
      RecyclerView attachmentsListRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (attachmentsListRecyclerView == null) {
        break missingId;
      }

      return new ActivityAttachmentsImageListBinding((RelativeLayout) rootView,
          attachmentsListImageEmptyView, attachmentsListRecyclerView);
    }
    // getResourceName gives a package:id/name string, e.g. "Missing required view with ID:
    // package:id/attachmentsListRecyclerView".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
