/*
 * Binds the views of the inc_send_document_to layout. inflate attaches the layout's views into a
 * required parent, and bind then gathers seven required children from beneath it, with the parent
 * as root. bind can also be called on an existing hierarchy. The first missing child in lookup
 * order aborts with a NullPointerException naming its resource, so a returned binding holds only
 * non-null views.
 */
package com.dalmelio.nativeapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalmelio.nativeapp.R;

public final class IncSendDocumentToBinding implements ViewBinding {
  /**
   * The parent passed to inflate, or the view handed to bind. Lookups exclude it, so it is never
   * among the seven bound views.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final ScrollView sendDocumentTo;

  /**
   * Declared as EditText, so the layout view with this id must be an EditText or a subclass, or
   * the assignment in bind fails with ClassCastException.
   */
  @NonNull
  public final EditText sendRecipientEmail;

  @NonNull
  public final TextView sendRecipientEmailLabel;

  @NonNull
  public final ImageView sendToClose;

  @NonNull
  public final Button sendToNext;

  @NonNull
  public final TextView sendToTitle;

  @NonNull
  public final RelativeLayout sendToTopBar;

  /**
   * Reachable only through bind, which has checked each argument for null.
   */
  private IncSendDocumentToBinding(@NonNull View rootView, @NonNull ScrollView sendDocumentTo,
      @NonNull EditText sendRecipientEmail, @NonNull TextView sendRecipientEmailLabel,
      @NonNull ImageView sendToClose, @NonNull Button sendToNext, @NonNull TextView sendToTitle,
      @NonNull RelativeLayout sendToTopBar) {
    this.rootView = rootView;
    this.sendDocumentTo = sendDocumentTo;
    this.sendRecipientEmail = sendRecipientEmail;
    this.sendRecipientEmailLabel = sendRecipientEmailLabel;
    this.sendToClose = sendToClose;
    this.sendToNext = sendToNext;
    this.sendToTitle = sendToTitle;
    this.sendToTopBar = sendToTopBar;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static IncSendDocumentToBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A null parent is refused before inflating, since the views are attached to it and bind
    // searches under it.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Attaches the views into parent. The result is dropped because bind(parent) locates the
    // children there.
    inflater.inflate(R.layout.inc_send_document_to, parent);
    return bind(parent);
  }

  @NonNull
  public static IncSendDocumentToBinding bind(@NonNull View rootView) {
    // Carries the id of the lookup in progress, so the error raised after a break reports the
    // first absent view.
    int id;
    // Lookups go in a fixed order and break on the first null. For example, if send_to_next and
    // send_to_top_bar are both absent, the message names send_to_next because it is looked up
    // first.
    missingId: {
      id = R.id.send_document_to;
      ScrollView sendDocumentTo = ViewBindings.findChildViewById(rootView, id);
      if (sendDocumentTo == null) {
        break missingId;
      }

      id = R.id.send_recipient_email;
      EditText sendRecipientEmail = ViewBindings.findChildViewById(rootView, id);
      if (sendRecipientEmail == null) {
        break missingId;
      }

      id = R.id.send_recipient_email_label;
      TextView sendRecipientEmailLabel = ViewBindings.findChildViewById(rootView, id);
      if (sendRecipientEmailLabel == null) {
        break missingId;
      }

      id = R.id.send_to_close;
      ImageView sendToClose = ViewBindings.findChildViewById(rootView, id);
      if (sendToClose == null) {
        break missingId;
      }

      id = R.id.send_to_next;
      Button sendToNext = ViewBindings.findChildViewById(rootView, id);
      if (sendToNext == null) {
        break missingId;
      }

      id = R.id.send_to_title;
      TextView sendToTitle = ViewBindings.findChildViewById(rootView, id);
      if (sendToTitle == null) {
        break missingId;
      }

      id = R.id.send_to_top_bar;
      RelativeLayout sendToTopBar = ViewBindings.findChildViewById(rootView, id);
      if (sendToTopBar == null) {
        break missingId;
      }

      return new IncSendDocumentToBinding(rootView, sendDocumentTo, sendRecipientEmail,
          sendRecipientEmailLabel, sendToClose, sendToNext, sendToTitle, sendToTopBar);
    }
    // Builds the package:type/entry name from the id left after the break and uses it in the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
