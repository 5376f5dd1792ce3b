/*
 * Binds the customer-signature layout, a RelativeLayout root holding a date text and a signature
 * image. inflate creates the tree and passes the root to bind. bind resolves both children by id
 * and throws a NullPointerException naming the first one not found.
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

public final class IncCustomerSignatureBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Same object as rootView and getRoot(): the root layout itself.
   */
  @NonNull
  public final RelativeLayout customerSignature;

  @NonNull
  public final TextView customerSignatureDate;

  @NonNull
  public final ImageView customerSignatureImage;

  private IncCustomerSignatureBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout customerSignature, @NonNull TextView customerSignatureDate,
      @NonNull ImageView customerSignatureImage) {
    this.rootView = rootView;
    this.customerSignature = customerSignature;
    this.customerSignatureDate = customerSignatureDate;
    this.customerSignatureImage = customerSignatureImage;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncCustomerSignatureBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent is only used for layout parameters during inflation. It must be non-null when
   * attachToParent is true, because the root is then added to it.
   */
  @NonNull
  public static IncCustomerSignatureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.inc_customer_signature, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncCustomerSignatureBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The cast runs first, before any id is assigned, so a root that is not a RelativeLayout
      // throws ClassCastException before either child is looked up. id is still assigned before
      // every break, since each break follows its own assignment.
      RelativeLayout customerSignature = (RelativeLayout) rootView;

      id = R.id.customer_signature_date;
      TextView customerSignatureDate = ViewBindings.findChildViewById(rootView, id);
      if (customerSignatureDate == null) {
        break missingId;
      }

      id = R.id.customer_signature_image;
      ImageView customerSignatureImage = ViewBindings.findChildViewById(rootView, id);
      if (customerSignatureImage == null) {
        break missingId;
      }

      return new IncCustomerSignatureBinding((RelativeLayout) rootView, customerSignature,
          customerSignatureDate, customerSignatureImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
