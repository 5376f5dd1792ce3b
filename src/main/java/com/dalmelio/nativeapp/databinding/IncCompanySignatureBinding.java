/*
 * Binds the inc_company_signature layout, a RelativeLayout holding a date text and a signature
 * image. The companySignature field and getRoot refer to the same root view, so callers may use
 * either. The date and image children are required, and bind checks them in that order; every
 * inflate path ends in bind.
 */
package com.dalmelio.nativeapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalmelio.nativeapp.R;

public final class IncCompanySignatureBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Holds the same object as rootView, because bind sets both from the one view passed in.
   */
  @NonNull
  public final RelativeLayout companySignature;

  @NonNull
  public final TextView companySignatureDate;

  @NonNull
  public final ImageView companySignatureImage;

  private IncCompanySignatureBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout companySignature, @NonNull TextView companySignatureDate,
      @NonNull ImageView companySignatureImage) {
    this.rootView = rootView;
    this.companySignature = companySignature;
    this.companySignatureDate = companySignatureDate;
    this.companySignatureImage = companySignatureImage;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncCompanySignatureBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncCompanySignatureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the returned view is the layout's own root, which bind then treats
    // as the signature container. Attaching happens afterwards only when asked, and then parent
    // must be non-null.
    View root = inflater.inflate(R.layout.inc_company_signature, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncCompanySignatureBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; a missing one breaks out with its id.
    int id;
    missingId: {
      // This cast runs before any id is set, so a root that is not a RelativeLayout throws
      // ClassCastException here rather than the missing-view error below.
      RelativeLayout companySignature = (RelativeLayout) rootView;

      id = R.id.company_signature_date;
      TextView companySignatureDate = ViewBindings.findChildViewById(rootView, id);
      if (companySignatureDate == null) {
        break missingId;
      }

      id = R.id.company_signature_image;
      ImageView companySignatureImage = ViewBindings.findChildViewById(rootView, id);
      if (companySignatureImage == null) {
        break missingId;
      }

      return new IncCompanySignatureBinding((RelativeLayout) rootView, companySignature,
          companySignatureDate, companySignatureImage);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
