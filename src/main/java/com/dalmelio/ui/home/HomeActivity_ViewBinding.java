/*
 * Finds three payment views of HomeActivity in a given view tree and assigns them to its fields.
 * unbind clears those fields again. The single-argument constructor searches the activity window's
 * decor view. A required view missing from the layout makes the ButterKnife lookup throw instead
 * of leaving a field null.
 */
package com.dalmelio.ui.home;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalmelio.nativeapp.R;

public class HomeActivity_ViewBinding implements Unbinder {
  private HomeActivity target;

  public HomeActivity_ViewBinding(HomeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public HomeActivity_ViewBinding(HomeActivity target, View source) {
    this.target = target;

    target.acceptPaymentsMenuTitle = Utils.findRequiredViewAsType(source, R.id.home_accept_payment_menu_title, "field 'acceptPaymentsMenuTitle'", TextView.class);
    target.acceptPayments = Utils.findRequiredView(source, R.id.accept_payments, "field 'acceptPayments'");
    target.acceptPaymentsIcon = Utils.findRequiredView(source, R.id.icon_accept_payments, "field 'acceptPaymentsIcon'");
  }

  @Override
  public void unbind() {
    HomeActivity target = this.target;
    // A second unbind throws. The target reference is cleared before the fields, so this binding
    // no longer holds the activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.acceptPaymentsMenuTitle = null;
    target.acceptPayments = null;
    target.acceptPaymentsIcon = null;
  }
}
