/*
 * Binds the inc_invoice_edit_bottom_section layout to four children: a Button, an ImageView, a
 * comments TextView and a header typed only as View. The inflate overloads inflate the layout and
 * call bind, which resolves the four children in order and throws on the first missing one. The
 * root is kept as a plain View and is not cast.
 */
package com.dalmelio.nativeapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalmelio.nativeapp.R;

public final class IncInvoiceEditBottomSectionBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final Button buttonAction;

  @NonNull
  public final ImageView buttonEditComments;

  @NonNull
  public final TextView comments;

  /**
   * Typed as plain View, so a view of any type with this id is accepted.
   */
  @NonNull
  public final View commentsHeader;

  private IncInvoiceEditBottomSectionBinding(@NonNull View rootView, @NonNull Button buttonAction,
      @NonNull ImageView buttonEditComments, @NonNull TextView comments,
      @NonNull View commentsHeader) {
    this.rootView = rootView;
    this.buttonAction = buttonAction;
    this.buttonEditComments = buttonEditComments;
    this.comments = comments;
    this.commentsHeader = commentsHeader;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static IncInvoiceEditBottomSectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncInvoiceEditBottomSectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so the returned view is the layout root; attaching happens
    // through addView and then needs a non-null parent.
    View root = inflater.inflate(R.layout.inc_invoice_edit_bottom_section, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncInvoiceEditBottomSectionBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id holds the id of the lookup in progress, so leaving the block by break reports exactly the
    // first view not found.
    missingId: {
      id = R.id.button_action;
      // A view with this id that is not a Button throws ClassCastException here rather than
      // reaching the message below.
      Button buttonAction = ViewBindings.findChildViewById(rootView, id);
      if (buttonAction == null) {
        break missingId;
      }

      id = R.id.button_edit_comments;
      ImageView buttonEditComments = ViewBindings.findChildViewById(rootView, id);
      if (buttonEditComments == null) {
        break missingId;
      }

      id = R.id.comments;
      TextView comments = ViewBindings.findChildViewById(rootView, id);
      if (comments == null) {
        break missingId;
      }

      id = R.id.comments_header;
      View commentsHeader = ViewBindings.findChildViewById(rootView, id);
      if (commentsHeader == null) {
        break missingId;
      }

      return new IncInvoiceEditBottomSectionBinding(rootView, buttonAction, buttonEditComments,
          comments, commentsHeader);
    }
    // Converts the failing id to its resource name for the exception message, for example
    // "com.dalmelio.nativeapp:id/comments_header".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
