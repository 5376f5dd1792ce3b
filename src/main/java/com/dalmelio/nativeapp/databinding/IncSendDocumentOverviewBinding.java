/*
 * Binds the views of the inc_send_document_overview layout. inflate attaches the layout's views
 * into a required parent, and bind then gathers eighteen required children plus one optional Space
 * under it, with the parent as root. Required lookups run in a fixed order, and the first absent
 * one ends binding with a NullPointerException naming its resource. The optional center view is
 * simply left null when absent. All references are set once in the private constructor, so callers
 * read them as plain fields.
 */
package com.dalmelio.nativeapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalmelio.nativeapp.R;

public final class IncSendDocumentOverviewBinding implements ViewBinding {
  /**
   * The parent given to inflate, or whatever view was passed to bind. It is not looked up, so it
   * is never itself one of the bound children.
   */
  @NonNull
  private final View rootView;

  /**
   * The only nullable field. Callers must null-check it before use, since bind stores null when no
   * descendant has R.id.center.
   */
  @Nullable
  public final Space center;

  /**
   * Paired views such as a label and its value (sendAmountLabel and sendAmount) are separate
   * fields, each required on its own. If either is missing, binding stops.
   */
  @NonNull
  public final TextView editMessageLabel;

  @NonNull
  public final ImageView sendAddCcButton;

  @NonNull
  public final LinearLayout sendAddCcContainer;

  @NonNull
  public final TextView sendAddCcLabel;

  @NonNull
  public final TextView sendAmount;

  @NonNull
  public final TextView sendAmountLabel;

  /**
   * Typed Button, while the add-cc and edit-message controls are ImageView. The layout's widget
   * classes must match these types because bind assigns the lookups to them directly.
   */
  @NonNull
  public final Button sendButton;

  @NonNull
  public final TextView sendCustomerName;

  @NonNull
  public final TextView sendCustomerNameLabel;

  @NonNull
  public final TextView sendDocumentNumber;

  @NonNull
  public final TextView sendDocumentNumberLabel;

  /**
   * A ScrollView found among the root's descendants. Since lookups skip the root itself, calling
   * bind on a view that carries this id would not find it.
   */
  @NonNull
  public final ScrollView sendDocumentOverview;

  @NonNull
  public final ImageView sendEditMessageButton;

  @NonNull
  public final LinearLayout sendEditMessageContainer;

  @NonNull
  public final TextView sendEmail;

  @NonNull
  public final ImageView sendOverviewClose;

  @NonNull
  public final RelativeLayout sendOverviewTopBar;

  @NonNull
  public final TextView toLabel;

  private IncSendDocumentOverviewBinding(@NonNull View rootView, @Nullable Space center,
      @NonNull TextView editMessageLabel, @NonNull ImageView sendAddCcButton,
      @NonNull LinearLayout sendAddCcContainer, @NonNull TextView sendAddCcLabel,
      @NonNull TextView sendAmount, @NonNull TextView sendAmountLabel, @NonNull Button sendButton,
      @NonNull TextView sendCustomerName, @NonNull TextView sendCustomerNameLabel,
      @NonNull TextView sendDocumentNumber, @NonNull TextView sendDocumentNumberLabel,
      @NonNull ScrollView sendDocumentOverview, @NonNull ImageView sendEditMessageButton,
      @NonNull LinearLayout sendEditMessageContainer, @NonNull TextView sendEmail,
      @NonNull ImageView sendOverviewClose, @NonNull RelativeLayout sendOverviewTopBar,
      @NonNull TextView toLabel) {
    this.rootView = rootView;
    this.center = center;
    this.editMessageLabel = editMessageLabel;
    this.sendAddCcButton = sendAddCcButton;
    this.sendAddCcContainer = sendAddCcContainer;
    this.sendAddCcLabel = sendAddCcLabel;
    this.sendAmount = sendAmount;
    this.sendAmountLabel = sendAmountLabel;
    this.sendButton = sendButton;
    this.sendCustomerName = sendCustomerName;
    this.sendCustomerNameLabel = sendCustomerNameLabel;
    this.sendDocumentNumber = sendDocumentNumber;
    this.sendDocumentNumberLabel = sendDocumentNumberLabel;
    this.sendDocumentOverview = sendDocumentOverview;
    this.sendEditMessageButton = sendEditMessageButton;
    this.sendEditMessageContainer = sendEditMessageContainer;
    this.sendEmail = sendEmail;
    this.sendOverviewClose = sendOverviewClose;
    this.sendOverviewTopBar = sendOverviewTopBar;
    this.toLabel = toLabel;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static IncSendDocumentOverviewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Rejects a null parent before inflating, because the views are attached into it and it
    // becomes the search root for bind.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches to parent. The returned view is discarded, since bind
    // looks up the children under parent instead.
    inflater.inflate(R.layout.inc_send_document_overview, parent);
    return bind(parent);
  }

  @NonNull
  public static IncSendDocumentOverviewBinding bind(@NonNull View rootView) {
    // Holds the id of the latest required lookup. The center lookup does not touch it, so after a
    // break it never refers to center.
    int id;
    // The block is left by break at the first null among the eighteen required lookups. Falling
    // through to the return means all of them were found.
    missingId: {
      // Optional view: not present in every layout variant
      Space center = ViewBindings.findChildViewById(rootView, R.id.center);

      // Required lookups begin here in the order of the constructor's parameters, so the reported
      // view is the earliest absent one. For example, with both send_amount and to_label missing,
      // the message names send_amount.
      id = R.id.edit_message_label;
      TextView editMessageLabel = ViewBindings.findChildViewById(rootView, id);
      if (editMessageLabel == null) {
        break missingId;
      }

      id = R.id.send_add_cc_button;
      ImageView sendAddCcButton = ViewBindings.findChildViewById(rootView, id);
      if (sendAddCcButton == null) {
        break missingId;
      }

      id = R.id.send_add_cc_container;
      LinearLayout sendAddCcContainer = ViewBindings.findChildViewById(rootView, id);
      if (sendAddCcContainer == null) {
        break missingId;
      }

      id = R.id.send_add_cc_label;
      TextView sendAddCcLabel = ViewBindings.findChildViewById(rootView, id);
      if (sendAddCcLabel == null) {
        break missingId;
      }

      id = R.id.send_amount;
      TextView sendAmount = ViewBindings.findChildViewById(rootView, id);
      if (sendAmount == null) {
        break missingId;
      }

      id = R.id.send_amount_label;
      TextView sendAmountLabel = ViewBindings.findChildViewById(rootView, id);
      if (sendAmountLabel == null) {
        break missingId;
      }

      id = R.id.send_button;
      Button sendButton = ViewBindings.findChildViewById(rootView, id);
      if (sendButton == null) {
        break missingId;
      }

      id = R.id.send_customer_name;
      TextView sendCustomerName = ViewBindings.findChildViewById(rootView, id);
      if (sendCustomerName == null) {
        break missingId;
      }

      id = R.id.send_customer_name_label;
      TextView sendCustomerNameLabel = ViewBindings.findChildViewById(rootView, id);
      if (sendCustomerNameLabel == null) {
        break missingId;
      }

      // Each lookup is a separate descendant search from the root, so binding walks the tree once
      // per id.
      id = R.id.send_document_number;
      TextView sendDocumentNumber = ViewBindings.findChildViewById(rootView, id);
      if (sendDocumentNumber == null) {
        break missingId;
      }

      id = R.id.send_document_number_label;
      TextView sendDocumentNumberLabel = ViewBindings.findChildViewById(rootView, id);
      if (sendDocumentNumberLabel == null) {
        break missingId;
      }

      id = R.id.send_document_overview;
      ScrollView sendDocumentOverview = ViewBindings.findChildViewById(rootView, id);
      if (sendDocumentOverview == null) {
        break missingId;
      }

      id = R.id.send_edit_message_button;
      ImageView sendEditMessageButton = ViewBindings.findChildViewById(rootView, id);
      if (sendEditMessageButton == null) {
        break missingId;
      }

      id = R.id.send_edit_message_container;
      LinearLayout sendEditMessageContainer = ViewBindings.findChildViewById(rootView, id);
      if (sendEditMessageContainer == null) {
        break missingId;
      }

      id = R.id.send_email;
      TextView sendEmail = ViewBindings.findChildViewById(rootView, id);
      if (sendEmail == null) {
        break missingId;
      }

      id = R.id.send_overview_close;
      ImageView sendOverviewClose = ViewBindings.findChildViewById(rootView, id);
      if (sendOverviewClose == null) {
        break missingId;
      }

      // send_overview_top_bar is the same id used by the not-sent and sent bindings. With several
      // of those layouts in one parent, this lookup returns only one match.
      id = R.id.send_overview_top_bar;
      RelativeLayout sendOverviewTopBar = ViewBindings.findChildViewById(rootView, id);
      if (sendOverviewTopBar == null) {
        break missingId;
      }

      id = R.id.to_label;
      TextView toLabel = ViewBindings.findChildViewById(rootView, id);
      if (toLabel == null) {
        break missingId;
      }

      // center is passed in unchecked and may be null. Every other argument is non-null by the
      // checks above.
      return new IncSendDocumentOverviewBinding(rootView, center, editMessageLabel, sendAddCcButton,
          sendAddCcContainer, sendAddCcLabel, sendAmount, sendAmountLabel, sendButton,
          sendCustomerName, sendCustomerNameLabel, sendDocumentNumber, sendDocumentNumberLabel,
          sendDocumentOverview, sendEditMessageButton, sendEditMessageContainer, sendEmail,
          sendOverviewClose, sendOverviewTopBar, toLabel);
    }
    // The name comes from the id still held after the break. For example, a missing send_email
    // view gives a message ending in id/send_email.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
