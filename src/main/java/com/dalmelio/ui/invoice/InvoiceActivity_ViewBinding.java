/*
 * Wires InvoiceActivity to its layout with ButterKnife. The constructor first lets the base
 * binding attach its own fields, then looks up an optional swipe-refresh layout and nineteen
 * required clickable views, giving each a debounced listener that calls one handler method on the
 * activity. Every clickable view is kept in a field so that unbind can later detach its listener.
 * unbind must be called at most once; it clears this class's bindings before handing off to the
 * base class's unbind.
 */
package com.dalmelio.ui.invoice;

import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalmelio.nativeapp.R;
import com.dalmelio.ui.base.AbstractEditActivity_ViewBinding;

public class InvoiceActivity_ViewBinding extends AbstractEditActivity_ViewBinding {
  /**
   * Held until unbind and null afterwards, which is how a second unbind call is detected.
   */
  private InvoiceActivity target;

  /**
   * These references to the clickable views exist only so unbind can remove the listeners, each of
   * which captures the activity.
   */
  private View hearAudioView;
  private View viewPhotoView;
  private View companySignatureView;
  private View customerSignatureView;
  private View attachAudioView;
  private View attachPhotoView;
  private View sendOverviewCloseView;
  private View sendToCloseView;
  private View sendNotSentCloseView;
  private View sendSentCloseView;
  private View sendToNextView;
  private View sendEmailView;
  private View sendAddCcContainerView;
  private View sendEditMessageContainerView;
  private View sendMessageSaveView;
  private View sendAddCcAddView;
  private View sendAddCcSaveView;
  private View sendButtonView;
  private View sendTryAgainView;

  /**
   * Binds against the window's decor view, so every id is searched for across the whole activity
   * window.
   */
  public InvoiceActivity_ViewBinding(InvoiceActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public InvoiceActivity_ViewBinding(final InvoiceActivity target, View source) {
    // Runs first so the base class's fields are filled before any handler bound here can be
    // reached.
    super(target, source);

    this.target = target;

    // This lookup is optional: if the layout has no view with this id, the field is left null
    // instead of failing, so code using it must allow for null.
    target.swipeRefreshProgress = Utils.findOptionalViewAsType(source, R.id.swipeRefreshProgress, "field 'swipeRefreshProgress'", SwipeRefreshLayout.class);
    View view;
    // This lookup is required: a missing id throws with this description in the message, so a
    // layout lacking any of these clickable views fails at bind time rather than on a later click.
    view = Utils.findRequiredView(source, R.id.hear_audio, "method 'onHearAudioClick'");
    hearAudioView = view;
    // The debouncing listener drops a click that arrives before clicks have been re-enabled on the
    // main thread, so a fast double tap reaches onHearAudioClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHearAudioClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.view_photo, "method 'onViewPhotoClick'");
    viewPhotoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewPhotoClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.company_signature, "method 'onCompanySignatureClick'");
    companySignatureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCompanySignatureClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.customer_signature, "method 'onCustomerSignatureClick'");
    customerSignatureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCustomerSignatureClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.attach_audio, "method 'onAttachAudioClick'");
    attachAudioView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAttachAudioClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.attach_photo, "method 'onAttachPhotoClick'");
    attachPhotoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAttachPhotoClick();
      }
    });
    // The remaining bindings cover the send flow's close, next, email, CC, message, send and retry
    // controls. Each follows the same find, store and listen pattern, and calls the handler by the
    // exact name it has in the activity, such as onSentToCloseClick for send_to_close.
    view = Utils.findRequiredView(source, R.id.send_overview_close, "method 'onSendOverviewCloseClick'");
    sendOverviewCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSendOverviewCloseClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.send_to_close, "method 'onSentToCloseClick'");
    sendToCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSentToCloseClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.send_not_sent_close, "method 'onSendNotSentCloseClick'");
    sendNotSentCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSendNotSentCloseClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.send_sent_close, "method 'onSendSentClose'");
    sendSentCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSendSentClose();
      }
    });
    view = Utils.findRequiredView(source, R.id.send_to_next, "method 'onSendToNextClick'");
    sendToNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSendToNextClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.send_email, "method 'onSendEmailClick'");
    sendEmailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSendEmailClick();
      }
    });
    // A tap anywhere on the CC container calls onSendAddCcContainer; the add and save buttons
    // further down have their own handlers.
    view = Utils.findRequiredView(source, R.id.send_add_cc_container, "method 'onSendAddCcContainer'");
    sendAddCcContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSendAddCcContainer();
      }
    });
    view = Utils.findRequiredView(source, R.id.send_edit_message_container, "method 'onSendEditMessageContainerClick'");
    sendEditMessageContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSendEditMessageContainerClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.send_message_save, "method 'onSendMessageSaveClick'");
    sendMessageSaveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSendMessageSaveClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.send_add_cc_add, "method 'onSendAddCcAddClick'");
    sendAddCcAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSendAddCcAddClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.send_add_cc_save, "method 'onSendAddCcSaveClicked'");
    sendAddCcSaveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSendAddCcSaveClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.send_button, "method 'onSendButtonClick'");
    sendButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSendButtonClick();
      }
    });
    // This is the last binding. A new clickable view also needs a field above and a matching
    // detach step in unbind.
    view = Utils.findRequiredView(source, R.id.send_try_again, "method 'onSendTryAgainClick'");
    sendTryAgainView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSendTryAgainClick();
      }
    });
  }

  @Override
  public void unbind() {
    // Copied to a local so the field can be cleared early while the activity stays reachable for
    // the steps below.
    InvoiceActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the teardown, so any repeated call hits the exception above instead of
    // running it twice.
    this.target = null;

    // Only the activity's field is reset, because no listener was attached to the swipe-refresh
    // view.
    target.swipeRefreshProgress = null;

    // Removing each listener drops the anonymous class's captured reference to the activity, so
    // the views no longer keep it alive.
    hearAudioView.setOnClickListener(null);
    hearAudioView = null;
    viewPhotoView.setOnClickListener(null);
    viewPhotoView = null;
    companySignatureView.setOnClickListener(null);
    companySignatureView = null;
    customerSignatureView.setOnClickListener(null);
    customerSignatureView = null;
    attachAudioView.setOnClickListener(null);
    attachAudioView = null;
    attachPhotoView.setOnClickListener(null);
    attachPhotoView = null;
    sendOverviewCloseView.setOnClickListener(null);
    sendOverviewCloseView = null;
    sendToCloseView.setOnClickListener(null);
    sendToCloseView = null;
    sendNotSentCloseView.setOnClickListener(null);
    sendNotSentCloseView = null;
    sendSentCloseView.setOnClickListener(null);
    sendSentCloseView = null;
    sendToNextView.setOnClickListener(null);
    sendToNextView = null;
    sendEmailView.setOnClickListener(null);
    sendEmailView = null;
    sendAddCcContainerView.setOnClickListener(null);
    sendAddCcContainerView = null;
    sendEditMessageContainerView.setOnClickListener(null);
    sendEditMessageContainerView = null;
    sendMessageSaveView.setOnClickListener(null);
    sendMessageSaveView = null;
    sendAddCcAddView.setOnClickListener(null);
    sendAddCcAddView = null;
    sendAddCcSaveView.setOnClickListener(null);
    sendAddCcSaveView = null;
    sendButtonView.setOnClickListener(null);
    sendButtonView = null;
    sendTryAgainView.setOnClickListener(null);
    sendTryAgainView = null;

    // Called last, so the base class unbinds its own fields after this class has finished with its
    // views.
    super.unbind();
  }
}
