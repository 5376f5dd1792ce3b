/*
 * Binds the views of the inc_send_document_not_sent layout. inflate attaches the layout's views
 * into a required parent, and bind then collects seven required children beneath it, with the
 * parent serving as root. bind alone can be used on views already in a hierarchy. The first child
 * not found, in the fixed lookup order, stops binding with a NullPointerException naming its
 * resource.
 */
package com.dalmelio.nativeapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalmelio.nativeapp.R;

public final class IncSendDocumentNotSentBinding implements ViewBinding {
  /**
   * When created through inflate, this is the caller's parent, so getRoot returns a container that
   * may hold views besides these seven.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView sendBigX;

  @NonNull
  public final TextView sendConnectivityIssue;

  @NonNull
  public final ScrollView sendDocumentNotSent;

  @NonNull
  public final TextView sendNotSent;

  @NonNull
  public final ImageView sendNotSentClose;

  @NonNull
  public final RelativeLayout sendOverviewTopBar;

  @NonNull
  public final Button sendTryAgain;

  private IncSendDocumentNotSentBinding(@NonNull View rootView, @NonNull ImageView sendBigX,
      @NonNull TextView sendConnectivityIssue, @NonNull ScrollView sendDocumentNotSent,
      @NonNull TextView sendNotSent, @NonNull ImageView sendNotSentClose,
      @NonNull RelativeLayout sendOverviewTopBar, @NonNull Button sendTryAgain) {
    this.rootView = rootView;
    this.sendBigX = sendBigX;
    this.sendConnectivityIssue = sendConnectivityIssue;
    this.sendDocumentNotSent = sendDocumentNotSent;
    this.sendNotSent = sendNotSent;
    this.sendNotSentClose = sendNotSentClose;
    this.sendOverviewTopBar = sendOverviewTopBar;
    this.sendTryAgain = sendTryAgain;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static IncSendDocumentNotSentBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A null parent is rejected up front, since the views would have nowhere to attach and bind
    // would have no root to search.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Attaches the inflated views into parent. The return value is ignored because parent is what
    // bind searches.
    inflater.inflate(R.layout.inc_send_document_not_sent, parent);
    return bind(parent);
  }

  @NonNull
  public static IncSendDocumentNotSentBinding bind(@NonNull View rootView) {
    int id;
    // Seven lookups run in a fixed order, each setting id before searching so that a break leaves
    // id on the failed one. The constructor runs only when all succeed.
    missingId: {
      id = R.id.send_big_x;
      // findChildViewById casts to the variable's type. A layout widget of another class therefore
      // fails here with ClassCastException instead of the missing-view error.
      ImageView sendBigX = ViewBindings.findChildViewById(rootView, id);
      if (sendBigX == null) {
        break missingId;
      }

      id = R.id.send_connectivity_issue;
      TextView sendConnectivityIssue = ViewBindings.findChildViewById(rootView, id);
      if (sendConnectivityIssue == null) {
        break missingId;
      }

      id = R.id.send_document_not_sent;
      ScrollView sendDocumentNotSent = ViewBindings.findChildViewById(rootView, id);
      if (sendDocumentNotSent == null) {
        break missingId;
      }

      id = R.id.send_not_sent;
      TextView sendNotSent = ViewBindings.findChildViewById(rootView, id);
      if (sendNotSent == null) {
        break missingId;
      }

      id = R.id.send_not_sent_close;
      ImageView sendNotSentClose = ViewBindings.findChildViewById(rootView, id);
      if (sendNotSentClose == null) {
        break missingId;
      }

      // send_overview_top_bar is also bound by the overview and sent bindings. A parent holding
      // more than one of these layouts has several views with that id, and this lookup returns
      // just one of them.
      id = R.id.send_overview_top_bar;
      RelativeLayout sendOverviewTopBar = ViewBindings.findChildViewById(rootView, id);
      if (sendOverviewTopBar == null) {
        break missingId;
      }

      id = R.id.send_try_again;
      Button sendTryAgain = ViewBindings.findChildViewById(rootView, id);
      if (sendTryAgain == null) {
        break missingId;
      }

      return new IncSendDocumentNotSentBinding(rootView, sendBigX, sendConnectivityIssue,
          sendDocumentNotSent, sendNotSent, sendNotSentClose, sendOverviewTopBar, sendTryAgain);
    }
    // Resolves the failing id to its package:type/entry name for the message. For example, the
    // message ends in id/send_try_again when that button is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
