/*
 * Binds a CustomerActivity's views from a source view tree with ButterKnife. It looks up an
 * optional SwipeRefreshLayout into the activity's field and attaches debounced click listeners to
 * seven required views, each forwarding to a no-argument handler on the activity. The constructor
 * must run before unbind. unbind clears the target, the refresh field and every listener and view
 * reference, and may run only once; a second call throws IllegalStateException.
 */
package com.dalmelio.ui.customer;

import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalmelio.nativeapp.R;

public final class CustomerActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, and null afterwards, which is how unbind detects a
   * repeated call.
   */
  private CustomerActivity target;

  /**
   * Each clickable view is kept in a field so unbind can detach its listener later.
   */
  private View newInvoiceView;

  private View newEstimateView;

  private View newSalesReceiptView;

  private View newSalesOrderView;

  private View activityView;

  private View jobsView;

  private View viewNotesView;

  /**
   * Uses the window's decor view as the source, so the activity's content view must already be set
   * or the required lookups fail.
   */
  public CustomerActivity_ViewBinding(CustomerActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CustomerActivity_ViewBinding(final CustomerActivity target, View source) {
    this.target = target;

    View view;
    // An optional lookup, so a layout without this id leaves the field null instead of failing.
    target.swipeRefreshProgress = Utils.findOptionalViewAsType(source, R.id.swipeRefreshProgress, "field 'swipeRefreshProgress'", SwipeRefreshLayout.class);
    // A required lookup: a missing id throws, and the description string names the handler in the
    // error message.
    view = Utils.findRequiredView(source, R.id.new_invoice, "method 'onNewInvoiceClick'");
    newInvoiceView = view;
    // The debouncing listener ignores a second click that arrives before its reset runs, so a
    // rapid double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNewInvoiceClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.new_estimate, "method 'onNewEstimateClick'");
    newEstimateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNewEstimateClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.new_sales_receipt, "method 'onNewSalesReceiptClick'");
    newSalesReceiptView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNewSalesReceiptClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.new_sales_order, "method 'onNewSalesOrderClick'");
    newSalesOrderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNewSalesOrderClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.activity, "method 'onActivityClick'");
    activityView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onActivityClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.jobs, "method 'onJobsClick'");
    jobsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onJobsClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.view_notes, "method 'onViewNotesClick'");
    viewNotesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewNotesClick();
      }
    });
  }

  @Override
  public void unbind() {
    CustomerActivity target = this.target;
    // Guards against a second unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so that any later call is rejected by the guard above.
    this.target = null;

    target.swipeRefreshProgress = null;

    // Removing the listener drops the anonymous class's reference to the activity, so the view no
    // longer holds it.
    newInvoiceView.setOnClickListener(null);
    newInvoiceView = null;
    newEstimateView.setOnClickListener(null);
    newEstimateView = null;
    newSalesReceiptView.setOnClickListener(null);
    newSalesReceiptView = null;
    newSalesOrderView.setOnClickListener(null);
    newSalesOrderView = null;
    activityView.setOnClickListener(null);
    activityView = null;
    jobsView.setOnClickListener(null);
    jobsView = null;
    viewNotesView.setOnClickListener(null);
    viewNotesView = null;
  }
}
