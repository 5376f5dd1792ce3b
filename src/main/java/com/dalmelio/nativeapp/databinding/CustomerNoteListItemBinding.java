/*
 * Gives typed access to the eight TextViews of the customer_note_list_item layout, whose root is a
 * RelativeLayout, so callers can fill in the date, invoice, job, note and user fields without
 * looking each view up by id. Both inflate overloads end in bind, which finds every child once and
 * hands the references to the private constructor. An instance therefore exists only when every
 * one of the eight views was found. Otherwise bind throws before any object is built.
 */
package com.dalmelio.nativeapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalmelio.nativeapp.R;

public final class CustomerNoteListItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView date;

  @NonNull
  public final TextView invoiceNumber;

  @NonNull
  public final TextView invoiceNumberLabel;

  @NonNull
  public final TextView jobLabel;

  @NonNull
  public final TextView jobName;

  @NonNull
  public final TextView note;

  @NonNull
  public final TextView userName;

  @NonNull
  public final TextView userNameLabel;

  /**
   * Private, so bind is the only way to build an instance, and every field it receives has already
   * been checked as non-null.
   */
  private CustomerNoteListItemBinding(@NonNull RelativeLayout rootView, @NonNull TextView date,
      @NonNull TextView invoiceNumber, @NonNull TextView invoiceNumberLabel,
      @NonNull TextView jobLabel, @NonNull TextView jobName, @NonNull TextView note,
      @NonNull TextView userName, @NonNull TextView userNameLabel) {
    this.rootView = rootView;
    this.date = date;
    this.invoiceNumber = invoiceNumber;
    this.invoiceNumberLabel = invoiceNumberLabel;
    this.jobLabel = jobLabel;
    this.jobName = jobName;
    this.note = note;
    this.userName = userName;
    this.userNameLabel = userNameLabel;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomerNoteListItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attachment, so the root gets no layout
    // parameters from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomerNoteListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the parent supply layout parameters for root
    // while root itself is returned. LayoutInflater would return the parent instead if it
    // attached, and bind needs the layout's own root.
    View root = inflater.inflate(R.layout.customer_note_list_item, parent, false);
    if (attachToParent) {
      // Attachment happens here, after inflation, so callers that pass true must also pass a
      // non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomerNoteListItemBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block is one shared failure exit. Each step stores its id in id before
    // searching, so a break carries the id of the first missing view in the order date, invoice
    // number, invoice label, job label, job name, note, user name, user label.
    missingId: {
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

      id = R.id.invoice_number_label;
      TextView invoiceNumberLabel = ViewBindings.findChildViewById(rootView, id);
      if (invoiceNumberLabel == null) {
        break missingId;
      }

      id = R.id.job_label;
      TextView jobLabel = ViewBindings.findChildViewById(rootView, id);
      if (jobLabel == null) {
        break missingId;
      }

      id = R.id.job_name;
      TextView jobName = ViewBindings.findChildViewById(rootView, id);
      if (jobName == null) {
        break missingId;
      }

      id = R.id.note;
      TextView note = ViewBindings.findChildViewById(rootView, id);
      if (note == null) {
        break missingId;
      }

      id = R.id.user_name;
      TextView userName = ViewBindings.findChildViewById(rootView, id);
      if (userName == null) {
        break missingId;
      }

      id = R.id.user_name_label;
      TextView userNameLabel = ViewBindings.findChildViewById(rootView, id);
      if (userNameLabel == null) {
        break missingId;
      }

      // Reached only when all eight lookups succeeded. The cast assumes the layout root is a
      // RelativeLayout and throws ClassCastException for any other root.
      return new CustomerNoteListItemBinding((RelativeLayout) rootView, date, invoiceNumber,
          invoiceNumberLabel, jobLabel, jobName, note, userName, userNameLabel);
    }
    // Turns the numeric id into its package:type/name form, so a missing note view gives a message
    // ending in id/note rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
