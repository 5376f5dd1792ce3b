/*
 * Binds the views of the inc_send_document_sent layout. inflate attaches them into a required
 * parent, then bind finds five required children under that parent, which serves as root. The
 * first child not found in the fixed lookup order stops binding with a NullPointerException
 * carrying its resource name, so a returned binding always holds five non-null views.
 */
package com.dalmelio.nativeapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalmelio.nativeapp.R;

public final class IncSendDocumentSentBinding implements ViewBinding {
  /**
   * Set to the parent when built by inflate, so it can contain views other than these five.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView sendBigCheck;

  @NonNull
  public final ScrollView sendDocumentSent;

  @NonNull
  public final RelativeLayout sendOverviewTopBar;

  @NonNull
  public final ImageView sendSentClose;

  @NonNull
  public final TextView sentDocumentType;

  private IncSendDocumentSentBinding(@NonNull View rootView, @NonNull ImageView sendBigCheck,
      @NonNull ScrollView sendDocumentSent, @NonNull RelativeLayout sendOverviewTopBar,
      @NonNull ImageView sendSentClose, @NonNull TextView sentDocumentType) {
    this.rootView = rootView;
    this.sendBigCheck = sendBigCheck;
    this.sendDocumentSent = sendDocumentSent;
    this.sendOverviewTopBar = sendOverviewTopBar;
    this.sendSentClose = sendSentClose;
    this.sentDocumentType = sentDocumentType;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static IncSendDocumentSentBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A null parent fails at once with the message "parent", since the views need a container to
    // attach to and be searched in.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The views are attached into parent here, and bind(parent) then searches beneath it.
    inflater.inflate(R.layout.inc_send_document_sent, parent);
    return bind(parent);
  }

  @NonNull
  public static IncSendDocumentSentBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup records its id before searching, so after a break id names the view that was
    // absent. The lookup order is fixed, so the earliest missing view is the one reported.
    missingId: {
      id = R.id.send_big_check;
      ImageView sendBigCheck = ViewBindings.findChildViewById(rootView, id);
      if (sendBigCheck == null) {
        break missingId;
      }

      id = R.id.send_document_sent;
      ScrollView sendDocumentSent = ViewBindings.findChildViewById(rootView, id);
      if (sendDocumentSent == null) {
        break missingId;
      }

      // This id is shared with the not-sent and overview bindings, so a parent holding several of
      // those layouts yields only one of the matching views.
      id = R.id.send_overview_top_bar;
      RelativeLayout sendOverviewTopBar = ViewBindings.findChildViewById(rootView, id);
      if (sendOverviewTopBar == null) {
        break missingId;
      }

      id = R.id.send_sent_close;
      ImageView sendSentClose = ViewBindings.findChildViewById(rootView, id);
      if (sendSentClose == null) {
        break missingId;
      }

      id = R.id.sent_document_type;
      TextView sentDocumentType = ViewBindings.findChildViewById(rootView, id);
      if (sentDocumentType == null) {
        break missingId;
      }

      return new IncSendDocumentSentBinding(rootView, sendBigCheck, sendDocumentSent,
          sendOverviewTopBar, sendSentClose, sentDocumentType);
    }
    // Converts the id into its package:type/entry name. For example, a missing sent_document_type
    // gives a message ending in id/sent_document_type.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
