/*
 * Gives typed access to the note-edit layout: one EditText, five TextViews and a save button under
 * a RelativeLayout root. inflate creates the tree and hands its root to bind, which resolves the
 * seven views in a fixed order and builds the binding only after all are found. Any missing view
 * stops bind with an exception that names it, so no field of a returned binding is null.
 */
package com.dalmelio.nativeapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalmelio.nativeapp.R;

public final class ActivityCustomerNoteEditBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button buttonSave;

  @NonNull
  public final TextView commentInternal;

  @NonNull
  public final TextView customerCompanyName;

  @NonNull
  public final TextView date;

  @NonNull
  public final TextView invoiceNumber;

  @NonNull
  public final TextView invoiceNumberTitle;

  @NonNull
  public final EditText note;

  private ActivityCustomerNoteEditBinding(@NonNull RelativeLayout rootView,
      @NonNull Button buttonSave, @NonNull TextView commentInternal,
      @NonNull TextView customerCompanyName, @NonNull TextView date,
      @NonNull TextView invoiceNumber, @NonNull TextView invoiceNumberTitle,
      @NonNull EditText note) {
    this.rootView = rootView;
    this.buttonSave = buttonSave;
    this.commentInternal = commentInternal;
    this.customerCompanyName = customerCompanyName;
    this.date = date;
    this.invoiceNumber = invoiceNumber;
    this.invoiceNumberTitle = invoiceNumberTitle;
    this.note = note;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCustomerNoteEditBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and without attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCustomerNoteEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so bind receives the layout's root rather than parent.
    View root = inflater.inflate(R.layout.activity_customer_note_edit, parent, false);
    // parent must be non-null when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCustomerNoteEditBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which names it in the exception.
    int id;
    // The lookup order is button_save, comment_internal, customer_company_name, date,
    // invoice_number, invoice_number_title, note; only the first missing id in this order is
    // reported.
    missingId: {
      id = R.id.button_save;
      Button buttonSave = ViewBindings.findChildViewById(rootView, id);
      if (buttonSave == null) {
        break missingId;
      }

      id = R.id.comment_internal;
      TextView commentInternal = ViewBindings.findChildViewById(rootView, id);
      if (commentInternal == null) {
        break missingId;
      }

      id = R.id.customer_company_name;
      TextView customerCompanyName = ViewBindings.findChildViewById(rootView, id);
      if (customerCompanyName == null) {
        break missingId;
      }

      id = R.id.date;
      TextView date = ViewBindings.findChildViewById(rootView, id);
      if (date == null) {
        break missingId;
      }

      id = R.id.invoice_number;
      TextView invoiceNumber = ViewBindings.findChildViewById(rootView, id);
      if (invoiceNumber == null) {
        break missingId;
      }

      id = R.id.invoice_number_title;
      TextView invoiceNumberTitle = ViewBindings.findChildViewById(rootView, id);
      if (invoiceNumberTitle == null) {
        break missingId;
      }

      id = R.id.note;
      // If the view with this id exists but is not an EditText, the assignment throws
      // ClassCastException instead of being reported as missing.
      EditText note = ViewBindings.findChildViewById(rootView, id);
      if (note == null) {
        break missingId;
      }

      // Requires a RelativeLayout root; any other type throws ClassCastException here.
      return new ActivityCustomerNoteEditBinding((RelativeLayout) rootView, buttonSave,
          commentInternal, customerCompanyName, date, invoiceNumber, invoiceNumberTitle, note);
    }
    // Example: a tree missing only invoice_number_title passes the first five checks, then breaks
    // with id set to that view, and the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
