/*
 * Finds the recurring-options table of an AddInvoiceOrRecurringActivity and stores it in the
 * activity, after the parent binding has bound its own views, then clears it on unbind in reverse
 * order.
 */
package com.dalmelio.ui.invoice.recurring;

import android.view.View;
import android.widget.TableLayout;

import butterknife.internal.Utils;

import com.dalmelio.nativeapp.R;
import com.dalmelio.ui.invoice.AbstractInvoiceActivity_ViewBinding;

public final class AddInvoiceOrRecurringActivity_ViewBinding extends
    AbstractInvoiceActivity_ViewBinding {
  private AddInvoiceOrRecurringActivity target;

  /**
   * Searches from the window's decor view, so the activity's content view must already be set when
   * this runs.
   */
  public AddInvoiceOrRecurringActivity_ViewBinding(AddInvoiceOrRecurringActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AddInvoiceOrRecurringActivity_ViewBinding(AddInvoiceOrRecurringActivity target,
      View source) {
    super(target, source);

    this.target = target;

    // Required lookup: throws if the layout lacks this id or the view there is not a TableLayout.
    target.recurringOptionsSection = Utils.findRequiredViewAsType(source, R.id.sec_recurring_options, "field 'recurringOptionsSection'", TableLayout.class);
  }

  @Override
  public void unbind() {
    AddInvoiceOrRecurringActivity target = this.target;
    // A second unbind fails here instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recurringOptionsSection = null;

    // This class's field is cleared before the parent clears its own bindings.
    super.unbind();
  }
}
