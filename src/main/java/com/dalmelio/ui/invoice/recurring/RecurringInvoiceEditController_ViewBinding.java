/*
 * Binds the recurring period spinner, period length input and date picker into a
 * RecurringInvoiceEditController from a root view the caller supplies, and clears them on unbind.
 * It implements Unbinder directly, with no parent binding and no decor-view constructor, so the
 * caller must pass a view that contains all three ids.
 */
package com.dalmelio.ui.invoice.recurring;

import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalmelio.nativeapp.R;
import com.dalmelio.ui.widget.InlineDatePicker;

public final class RecurringInvoiceEditController_ViewBinding implements Unbinder {
  private RecurringInvoiceEditController target;

  public RecurringInvoiceEditController_ViewBinding(RecurringInvoiceEditController target,
      View source) {
    this.target = target;

    // All three lookups are required; if any id is missing or has the wrong type, the constructor
    // throws and the fields after it stay unset.
    target.recurringPeriod = Utils.findRequiredViewAsType(source, R.id.spRecurringPeriodType, "field 'recurringPeriod'", Spinner.class);
    target.recurringPeriodLength = Utils.findRequiredViewAsType(source, R.id.etRecurringPeriod, "field 'recurringPeriodLength'", EditText.class);
    target.datePicker = Utils.findRequiredViewAsType(source, R.id.datePicker, "field 'datePicker'", InlineDatePicker.class);
  }

  @Override
  public void unbind() {
    RecurringInvoiceEditController target = this.target;
    // A repeat unbind throws here; the first call nulls this.target, so later calls find it empty.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recurringPeriod = null;
    target.recurringPeriodLength = null;
    target.datePicker = null;
  }
}
