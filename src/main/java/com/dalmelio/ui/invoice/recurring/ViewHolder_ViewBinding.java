/*
 * Connects the six TextView fields of a recurring-invoice row holder to views found by id inside
 * the row, and clears them again on unbind. The constructor fills every field, and unbind() may
 * then run only once.
 */
package com.dalmelio.ui.invoice.recurring;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalmelio.nativeapp.R;

public final class ViewHolder_ViewBinding implements Unbinder {
  private ViewHolder target;

  public ViewHolder_ViewBinding(ViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the row or the view is not a TextView; the
    // quoted field name is used in that error message.
    target.companyName = Utils.findRequiredViewAsType(source, R.id.company_name, "field 'companyName'", TextView.class);
    target.period = Utils.findRequiredViewAsType(source, R.id.tvPeriod, "field 'period'", TextView.class);
    target.startDate = Utils.findRequiredViewAsType(source, R.id.tvStartDate, "field 'startDate'", TextView.class);
    target.endDate = Utils.findRequiredViewAsType(source, R.id.tvEndDate, "field 'endDate'", TextView.class);
    target.amount = Utils.findRequiredViewAsType(source, R.id.amount, "field 'amount'", TextView.class);
    target.status = Utils.findRequiredViewAsType(source, R.id.tvStatus, "field 'status'", TextView.class);
  }

  @Override
  public void unbind() {
    ViewHolder target = this.target;
    // A second unbind() finds target already null and throws rather than clearing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.companyName = null;
    target.period = null;
    target.startDate = null;
    target.endDate = null;
    target.amount = null;
    target.status = null;
  }
}
