/*
 * Binds ManageAccountActivity's two button fields to the tax-rates and accept-payments views and
 * clears them on unbind.
 */
package com.dalmelio.ui.manage_account;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalmelio.nativeapp.R;

public class ManageAccountActivity_ViewBinding implements Unbinder {
  private ManageAccountActivity target;

  public ManageAccountActivity_ViewBinding(ManageAccountActivity target) {
    // Searches the activity's whole decor view, so the content view must already be set or the
    // required lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  public ManageAccountActivity_ViewBinding(ManageAccountActivity target, View source) {
    this.target = target;

    target.btnTaxRates = Utils.findRequiredView(source, R.id.tax_rates, "field 'btnTaxRates'");
    target.btnAcceptPayments = Utils.findRequiredView(source, R.id.accept_payments, "field 'btnAcceptPayments'");
  }

  @Override
  public void unbind() {
    ManageAccountActivity target = this.target;
    // A second unbind() throws instead of clearing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnTaxRates = null;
    target.btnAcceptPayments = null;
  }
}
