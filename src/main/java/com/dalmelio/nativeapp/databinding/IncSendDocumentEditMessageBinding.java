/*
 * Binds the views of the inc_send_document_edit_message layout. inflate attaches the layout's
 * views into a required parent, and bind then finds five required children under that parent,
 * which becomes the binding's root. bind can also be called on its own for views already in a
 * hierarchy. The first child not found stops binding with a NullPointerException naming its
 * resource, so a returned binding always holds five non-null views.
 */
package com.dalmelio.nativeapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalmelio.nativeapp.R;

public final class IncSendDocumentEditMessageBinding implements ViewBinding {
  /**
   * The root passed to bind. When the binding comes from inflate, this is the parent container
   * rather than a view from the layout itself.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final ScrollView sendDocumentEditMessage;

  @NonNull
  public final EditText sendEditMessage;

  @NonNull
  public final TextView sendMessageSave;

  @NonNull
  public final TextView sendMessageTitle;

  @NonNull
  public final RelativeLayout sendMessageTopBar;

  private IncSendDocumentEditMessageBinding(@NonNull View rootView,
      @NonNull ScrollView sendDocumentEditMessage, @NonNull EditText sendEditMessage,
      @NonNull TextView sendMessageSave, @NonNull TextView sendMessageTitle,
      @NonNull RelativeLayout sendMessageTopBar) {
    this.rootView = rootView;
    this.sendDocumentEditMessage = sendDocumentEditMessage;
    this.sendEditMessage = sendEditMessage;
    this.sendMessageSave = sendMessageSave;
    this.sendMessageTitle = sendMessageTitle;
    this.sendMessageTopBar = sendMessageTopBar;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static IncSendDocumentEditMessageBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The parent is required because the layout's views are attached straight into it and then
    // searched there. A null parent fails here with the message "parent" before any inflation.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the inflated views to parent, so its return value is not
    // kept. The lookups in bind run over parent's descendants.
    inflater.inflate(R.layout.inc_send_document_edit_message, parent);
    return bind(parent);
  }

  @NonNull
  public static IncSendDocumentEditMessageBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress, so after a break it still names the view that was
    // not found.
    int id;
    // Each required lookup assigns id first and leaves this block on null. Reaching the return
    // means all five views exist. Because the order is fixed, if both send_edit_message and
    // send_message_save are absent, the error names send_edit_message.
    missingId: {
      id = R.id.send_document_edit_message;
      // findChildViewById searches the root's descendants and skips the root itself, so the root's
      // own id never satisfies a lookup.
      ScrollView sendDocumentEditMessage = ViewBindings.findChildViewById(rootView, id);
      if (sendDocumentEditMessage == null) {
        break missingId;
      }

      id = R.id.send_edit_message;
      EditText sendEditMessage = ViewBindings.findChildViewById(rootView, id);
      if (sendEditMessage == null) {
        break missingId;
      }

      id = R.id.send_message_save;
      TextView sendMessageSave = ViewBindings.findChildViewById(rootView, id);
      if (sendMessageSave == null) {
        break missingId;
      }

      id = R.id.send_message_title;
      TextView sendMessageTitle = ViewBindings.findChildViewById(rootView, id);
      if (sendMessageTitle == null) {
        break missingId;
      }

      id = R.id.send_message_top_bar;
      RelativeLayout sendMessageTopBar = ViewBindings.findChildViewById(rootView, id);
      if (sendMessageTopBar == null) {
        break missingId;
      }

      return new IncSendDocumentEditMessageBinding(rootView, sendDocumentEditMessage,
          sendEditMessage, sendMessageSave, sendMessageTitle, sendMessageTopBar);
    }
    // getResourceName turns the numeric id into its package:type/entry form. For example, a
    // missing title gives a message ending in id/send_message_title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
