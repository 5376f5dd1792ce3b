/*
 * Binds CustomerActivityActivity to its layout. After the base list binding is set up, the
 * constructor looks up four required views by id, stores two in the activity's selector fields,
 * and gives each view a debounced click listener that calls the matching activity handler. unbind
 * undoes this: it clears the activity fields and listeners, drops its own view references, then
 * lets the superclass unbind.
 */
package com.dalmelio.ui.customer;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalmelio.nativeapp.R;
import com.dalmelio.ui.base.AbstractListDataActivity_ViewBinding;

@SuppressWarnings("ALL")
public final class CustomerActivityActivity_ViewBinding extends AbstractListDataActivity_ViewBinding {
  private CustomerActivityActivity target;

  private View viewApprovedEstimates;

  private View viewOpenEstimates;

  private View viewUnpaidInvoices;

  private View viewPaidInvoices;

  public CustomerActivityActivity_ViewBinding(CustomerActivityActivity target) {
    // With no source view given, the activity's window decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  public CustomerActivityActivity_ViewBinding(final CustomerActivityActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // findRequiredView fails with the quoted description when the id is not found, so each of
    // these ids must exist in the layout.
    view = Utils.findRequiredView(source, R.id.approved_estimates, "field 'approvedEstimatesSelector' and method 'onApprovedEstimatesClick'");
    target.approvedEstimatesSelector = view;
    viewApprovedEstimates = view;
    // The debouncing listener drops clicks that come too close together, so a rapid double tap
    // calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onApprovedEstimatesClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.open_estimates, "field 'openEstimatesSelector' and method 'onOpenEstimatesClick'");
    target.openEstimatesSelector = view;
    viewOpenEstimates = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOpenEstimatesClick();
      }
    });
    // The two invoice views are only wired to handlers; the activity keeps no field for them.
    view = Utils.findRequiredView(source, R.id.unpaid_invoices, "method 'onUnpaidInvoicesClick'");
    viewUnpaidInvoices = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onUnpaidInvoicesClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.paid_invoices, "method 'onPaidInvoicesClick'");
    viewPaidInvoices = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPaidInvoicesClick();
      }
    });
  }

  @Override
  public void unbind() {
    CustomerActivityActivity target = this.target;
    // Clearing target first makes a second unbind fail here instead of clearing the views twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.approvedEstimatesSelector = null;
    target.openEstimatesSelector = null;

    // Removing the listeners stops the views from holding the anonymous listeners, which reference
    // the activity.
    viewApprovedEstimates.setOnClickListener(null);
    viewApprovedEstimates = null;
    viewOpenEstimates.setOnClickListener(null);
    viewOpenEstimates = null;
    viewUnpaidInvoices.setOnClickListener(null);
    viewUnpaidInvoices = null;
    viewPaidInvoices.setOnClickListener(null);
    viewPaidInvoices = null;

    // Superclass bindings are cleared last, after this class's own.
    super.unbind();
  }
}
