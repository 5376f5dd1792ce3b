/*
 * ButterKnife binding for the payment options screen that looks up nine payment buttons and
 * attaches a click listener calling the matching start method on the activity. Six buttons are
 * also stored in activity fields; check, cash and bank draft are only given listeners. The binding
 * keeps its own reference to each of the nine views so unbind can remove every listener, then
 * clears the activity fields.
 */
package com.dalmelio.ui.payment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalmelio.nativeapp.R;
import com.dalmelio.ui.base.AbstractEditActivity_ViewBinding;

public final class PaymentOptionsActivity_ViewBinding extends AbstractEditActivity_ViewBinding {
  private PaymentOptionsActivity target;

  /**
   * These references exist so unbind can remove listeners, including those of the three buttons
   * never stored on the activity.
   */
  private View g1pView;
  private View stripeView;
  private View paystandView;
  private View webPaymentView;
  private View creditCardView;
  private View payPalView;
  private View checkView;
  private View cashView;
  private View bankDraftView;

  public PaymentOptionsActivity_ViewBinding(PaymentOptionsActivity target) {
    // Binds against the activity window's decor view, so all buttons are looked up in the whole
    // content hierarchy.
    this(target, target.getWindow().getDecorView());
  }

  public PaymentOptionsActivity_ViewBinding(final PaymentOptionsActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // Each lookup is required and throws if the layout lacks the id; the debouncing listener
    // ignores a click that comes right after another, so a double tap starts one payment flow.
    view = Utils.findRequiredView(source, R.id.btnG1P, "method 'startG1PPayment'");
    target.btnG1P = view;
    g1pView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.startG1PPayment();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnStripe, "method 'startStripePayment'");
    target.btnStripe = view;
    stripeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.startStripePayment();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnPaystand, "method 'startPaystandPayment'");
    target.btnPaystand = view;
    paystandView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.startPaystandPayment();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnWebPayment, "method 'startWebPayment'");
    target.btnWebPayment = view;
    webPaymentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.startWebPayment();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnCreditCard, "method 'startCardPayment'");
    target.btnCreditCard = view;
    creditCardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.startCardPayment();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnPayPal, "method 'startPayPal'");
    target.btnPayPal = view;
    payPalView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The PayPal handler is the only one that receives the clicked view.
        target.startPayPal(p0);
      }
    });
    // From here on the views are not assigned to activity fields, so the activity has no reference
    // to these three buttons.
    view = Utils.findRequiredView(source, R.id.btnCheck, "method 'startCheckPayment'");
    checkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.startCheckPayment();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnCash, "method 'startCashPayment'");
    cashView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.startCashPayment();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnBankDraft, "method 'startBankDraftPayment'");
    bankDraftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.startBankDraftPayment();
      }
    });
  }

  @Override
  public void unbind() {
    PaymentOptionsActivity target = this.target;
    // A binding can be unbound only once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnG1P = null;
    target.btnStripe = null;
    target.btnPaystand = null;
    target.btnWebPayment = null;
    target.btnCreditCard = null;
    target.btnPayPal = null;

    // Removing the listeners drops the anonymous listeners that hold the activity, so the views no
    // longer keep it reachable after unbind.
    g1pView.setOnClickListener(null);
    g1pView = null;
    stripeView.setOnClickListener(null);
    stripeView = null;
    paystandView.setOnClickListener(null);
    paystandView = null;
    webPaymentView.setOnClickListener(null);
    webPaymentView = null;
    creditCardView.setOnClickListener(null);
    creditCardView = null;
    payPalView.setOnClickListener(null);
    payPalView = null;
    checkView.setOnClickListener(null);
    checkView = null;
    cashView.setOnClickListener(null);
    cashView = null;
    bankDraftView.setOnClickListener(null);
    bankDraftView = null;

    super.unbind();
  }
}
