/*
 * Binds the adapter_attachments_audio_list_item layout, a ConstraintLayout root with one TextView.
 * inflate with a parent but attachToParent false gives the item parent-derived layout params
 * without adding it to the parent. bind then finds the single TextView by id, or throws a
 * NullPointerException naming it when it is absent.
 */
package com.dalmelio.nativeapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalmelio.nativeapp.R;

public final class AdapterAttachmentsAudioListItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The only child exposed; it is found by the id attachmentsListItemAudioTextView.
   */
  @NonNull
  public final TextView attachmentsListItemAudioTextView;

  /**
   * Only bind calls this, and only after the TextView was found.
   */
  private AdapterAttachmentsAudioListItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView attachmentsListItemAudioTextView) {
    this.rootView = rootView;
    this.attachmentsListItemAudioTextView = attachmentsListItemAudioTextView;
  }

  /**
   * Returns the root typed as ConstraintLayout instead of a plain View.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterAttachmentsAudioListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterAttachmentsAudioListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false returns the item's own root even when a parent is given.
    View root = inflater.inflate(R.layout.adapter_attachments_audio_list_item, parent, false);
    if (attachToParent) {
      // A true attachToParent requires a non-null parent, or this throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterAttachmentsAudioListItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the required view when it is missing.
    int id;
    missingId: {
      // The search covers only views below rootView, so this id placed on the root itself is not
      // found.
      id = R.id.attachmentsListItemAudioTextView;
      TextView attachmentsListItemAudioTextView = ViewBindings.findChildViewById(rootView, id);
      if (attachmentsListItemAudioTextView == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout's root is not a ConstraintLayout.
      return new AdapterAttachmentsAudioListItemBinding((ConstraintLayout) rootView,
          attachmentsListItemAudioTextView);
    }
    // Gives a name such as "com.dalmelio.nativeapp:id/attachmentsListItemAudioTextView" for the
    // error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
