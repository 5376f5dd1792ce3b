/*
 * Collects typed references to the seven required children of the activity_g1p_signature layout,
 * whose root is a RelativeLayout. It includes the custom G1PSignatureView and SignatureGuideView
 * types. inflate builds the tree and hands it to bind. bind resolves every child by id and then
 * calls the private constructor, or throws naming the first missing id.
 */
package com.dalmelio.nativeapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalmelio.nativeapp.R;
import com.dalmelio.ui.attachment.G1PSignatureView;
import com.dalmelio.ui.attachment.SignatureGuideView;

public final class ActivityG1pSignatureBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout bottomBar;

  @NonNull
  public final Button buttonBack;

  @NonNull
  public final Button buttonSave;

  @NonNull
  public final TextView caption;

  @NonNull
  public final TextView erase;

  @NonNull
  public final G1PSignatureView signature;

  @NonNull
  public final SignatureGuideView signatureGuide;

  /**
   * Reachable only through bind, so every field here is non-null and set exactly once.
   */
  private ActivityG1pSignatureBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout bottomBar, @NonNull Button buttonBack, @NonNull Button buttonSave,
      @NonNull TextView caption, @NonNull TextView erase, @NonNull G1PSignatureView signature,
      @NonNull SignatureGuideView signatureGuide) {
    this.rootView = rootView;
    this.bottomBar = bottomBar;
    this.buttonBack = buttonBack;
    this.buttonSave = buttonSave;
    this.caption = caption;
    this.erase = erase;
    this.signature = signature;
    this.signatureGuide = signatureGuide;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityG1pSignatureBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and no attaching, so the root carries no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityG1pSignatureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is forced off so bind receives the layout root, not the parent. The parent is passed
    // only so layout params are generated for it.
    View root = inflater.inflate(R.layout.activity_g1p_signature, parent, false);
    if (attachToParent) {
      // A true attachToParent with a null parent throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityG1pSignatureBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each search, so leaving the block early records which view was absent.
    // Only the first absent view is ever reported.
    missingId: {
      id = R.id.bottom_bar;
      RelativeLayout bottomBar = ViewBindings.findChildViewById(rootView, id);
      if (bottomBar == null) {
        break missingId;
      }

      id = R.id.button_back;
      Button buttonBack = ViewBindings.findChildViewById(rootView, id);
      if (buttonBack == null) {
        break missingId;
      }

      // The same button_save id is also used by another layout. Each lookup searches only this
      // binding's root, so the shared name does not mix up the two screens.
      id = R.id.button_save;
      Button buttonSave = ViewBindings.findChildViewById(rootView, id);
      if (buttonSave == null) {
        break missingId;
      }

      id = R.id.caption;
      TextView caption = ViewBindings.findChildViewById(rootView, id);
      if (caption == null) {
        break missingId;
      }

      id = R.id.erase;
      TextView erase = ViewBindings.findChildViewById(rootView, id);
      if (erase == null) {
        break missingId;
      }

      id = R.id.signature;
      // The result is assigned to the custom type. If a view with this id exists but is of another
      // class, the assignment throws ClassCastException rather than returning null.
      G1PSignatureView signature = ViewBindings.findChildViewById(rootView, id);
      if (signature == null) {
        break missingId;
      }

      id = R.id.signature_guide;
      SignatureGuideView signatureGuide = ViewBindings.findChildViewById(rootView, id);
      if (signatureGuide == null) {
        break missingId;
      }

      return new ActivityG1pSignatureBinding((RelativeLayout) rootView, bottomBar, buttonBack,
          buttonSave, caption, erase, signature, signatureGuide);
    }
    // Example: if caption is missing but bottom_bar and both buttons exist, id is R.id.caption
    // here, and the thrown message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
