/*
 * Binds the invoice-attachments layout, a LinearLayout root holding two ImageButtons
 * (attach_audio, attach_photo) and two TextViews (hear_audio, view_photo). inflate creates the
 * tree and hands its root to bind. bind resolves the four children in order and returns an
 * instance only when all exist; otherwise it throws a NullPointerException naming the first
 * missing id. No public field refers to the root; it is reachable only through getRoot.
 */
package com.dalmelio.nativeapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalmelio.nativeapp.R;

public final class IncInvoiceAttachmentsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton attachAudio;

  @NonNull
  public final ImageButton attachPhoto;

  @NonNull
  public final TextView hearAudio;

  @NonNull
  public final TextView viewPhoto;

  private IncInvoiceAttachmentsBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton attachAudio, @NonNull ImageButton attachPhoto,
      @NonNull TextView hearAudio, @NonNull TextView viewPhoto) {
    this.rootView = rootView;
    this.attachAudio = attachAudio;
    this.attachPhoto = attachPhoto;
    this.hearAudio = hearAudio;
    this.viewPhoto = viewPhoto;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncInvoiceAttachmentsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflation is always detached. attachToParent true adds the root to parent afterwards and then
   * requires parent to be non-null.
   */
  @NonNull
  public static IncInvoiceAttachmentsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.inc_invoice_attachments, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncInvoiceAttachmentsBinding bind(@NonNull View rootView) {
    // Set before each lookup. For example, with attach_audio and attach_photo present but
    // hear_audio missing, id stays R.id.hear_audio, view_photo is never searched, and the message
    // names hear_audio.
    int id;
    missingId: {
      id = R.id.attach_audio;
      ImageButton attachAudio = ViewBindings.findChildViewById(rootView, id);
      if (attachAudio == null) {
        break missingId;
      }

      id = R.id.attach_photo;
      ImageButton attachPhoto = ViewBindings.findChildViewById(rootView, id);
      if (attachPhoto == null) {
        break missingId;
      }

      id = R.id.hear_audio;
      TextView hearAudio = ViewBindings.findChildViewById(rootView, id);
      if (hearAudio == null) {
        break missingId;
      }

      id = R.id.view_photo;
      TextView viewPhoto = ViewBindings.findChildViewById(rootView, id);
      if (viewPhoto == null) {
        break missingId;
      }

      // The root cast happens only after all four children are found; a root that is not a
      // LinearLayout then throws ClassCastException.
      return new IncInvoiceAttachmentsBinding((LinearLayout) rootView, attachAudio, attachPhoto,
          hearAudio, viewPhoto);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
