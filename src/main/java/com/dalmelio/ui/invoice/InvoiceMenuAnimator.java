/*
 * Draws attention to the next suggested action in a floating menu by pulsing one menu item's
 * background from blue to light green and back. animate chooses the item from the invoice's type,
 * status and send status, and returns whether a pulse was requested. One animator is reused, so
 * starting a pulse on one item stops any pulse already running.
 */
package com.dalmelio.ui.invoice;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import butterknife.BindColor;
import butterknife.ButterKnife;

import com.dalmelio.data.model.Invoice;
import com.dalmelio.nativeapp.R;
import com.dalmelio.ui.widget.FloatingMenu;
import com.dalmelio.util.Const;

public class InvoiceMenuAnimator {
  @BindColor(R.color.asap_light_green)
  int highlightedColor;

  @BindColor(R.color.iasap_blue)
  int normalColor;

  private ValueAnimator menuItemAnimation;
  private FloatingMenu floatingMenu;

  public InvoiceMenuAnimator(FloatingMenu floatingMenu) {
    this.floatingMenu = floatingMenu;
    // Fills the two color fields; this must run before the animator below is built, because ofInt
    // reads them at once.
    ButterKnife.bind(this, floatingMenu);

    // ArgbEvaluator blends each color channel on its own, and a repeat count of 1 plays the
    // blue-green-blue pulse twice, two seconds in all.
    menuItemAnimation = ValueAnimator.ofInt(normalColor, highlightedColor, normalColor);
    menuItemAnimation.setEvaluator(new ArgbEvaluator());
    menuItemAnimation.setDuration(1000);
    menuItemAnimation.setRepeatCount(1);
    menuItemAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
  }

  /**
   * For example, an estimate that was already sent, viewed or opened pulses approve, while an
   * unsent estimate, sales order or invoice pulses send. Approved estimates, paid invoices,
   * already-sent sales orders and invoices, and sales receipts return false.
   */
  public boolean animate(Invoice invoice) {
    switch( invoice.mInvoiceType ) {
      case Estimate:
        if( invoice.mStatus == Const.InvoiceStatus.Approved ) {
          return false;
        }
        else if( invoice.mSendStatus == Const.InvoiceStatus.Viewed || invoice.mSendStatus == Const.InvoiceStatus.Sent || invoice.mSendStatus == Const.InvoiceStatus.Opened ) {
          startApproveAnimation();
        }
        else {
          startSendAnimation();
        }
        break;
      case SalesOrder:
        if( invoice.mSendStatus == Const.InvoiceStatus.Viewed || invoice.mSendStatus == Const.InvoiceStatus.Sent || invoice.mSendStatus == Const.InvoiceStatus.Opened ) {
          return false;
        }
        else {
          startSendAnimation();
        }
        break;
      case Invoice:
        if( invoice.mStatus == Const.InvoiceStatus.Paid ) {
          return false;
        }
        else if( invoice.mSendStatus == Const.InvoiceStatus.Viewed || invoice.mSendStatus == Const.InvoiceStatus.Sent || invoice.mSendStatus == Const.InvoiceStatus.Opened ) {
          return false;
        }
        else {
          startSendAnimation();
        }
        break;
      case SalesReceipt:
        // nothing to highlight for a sales receipt
        return false;
    }

    // True only means a pulse was requested; startAnimation does nothing if the menu has no item
    // with that id.
    return true;
  }

  // menu item ids are assigned by the floating menu: 1 = send, 10 = approve, 2 = pay
  private void startSendAnimation() {
    startAnimation(floatingMenu.findViewById(1));
  }

  private void startApproveAnimation() {
    startAnimation(floatingMenu.findViewById(10));
  }

  private void startPayAnimation() {
    startAnimation(floatingMenu.findViewById(2));
  }

  private void startAnimation(final View target) {
    // Cancelling and clearing listeners first keeps an earlier target from being recolored by the
    // new run.
    menuItemAnimation.cancel();
    menuItemAnimation.removeAllUpdateListeners();

    if( target != null ) {
      menuItemAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator animator) {
          Drawable background = target.getBackground();
          // A plain color background is replaced by the new color; any other background is treated
          // as a GradientDrawable, so its shape is kept while its fill changes.
          if( background instanceof ColorDrawable ) {
            target.setBackgroundColor((int)animator.getAnimatedValue());
          }
          else {
            ((GradientDrawable)background).setColor((int)animator.getAnimatedValue());
          }
          target.setBackgroundDrawable(background);
        }
      });
      menuItemAnimation.start();
    }
  }
}
