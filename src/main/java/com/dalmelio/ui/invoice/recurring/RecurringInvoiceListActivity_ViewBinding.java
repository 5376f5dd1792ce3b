/*
 * Binds the empty-state layout and the three filter labels of a RecurringInvoiceListActivity. It
 * also routes clicks on those labels, and on the empty-state create button, to the activity's
 * handler methods. Each clicked view is kept in its own field so that unbind can detach its
 * listener. The three labels are also gathered into the filterButtons array. Clicks go through
 * DebouncingOnClickListener, which suppresses rapid repeat clicks.
 */
package com.dalmelio.ui.invoice.recurring;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalmelio.nativeapp.R;
import com.dalmelio.ui.base.AbstractListDataActivity_ViewBinding;

public final class RecurringInvoiceListActivity_ViewBinding extends
    AbstractListDataActivity_ViewBinding {
  private RecurringInvoiceListActivity target;

  /**
   * These four fields exist so that unbind can reach each clicked view and remove its listener.
   */
  private View view7f0a0439;

  private View view7f0a0437;

  private View view7f0a0435;

  private View view7f0a032b;

  /**
   * Searches from the decor view, which requires the content view to be set already.
   */
  public RecurringInvoiceListActivity_ViewBinding(RecurringInvoiceListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public RecurringInvoiceListActivity_ViewBinding(RecurringInvoiceListActivity target,
      View source) {
    super(target, source);

    this.target = target;

    View view;
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.ri_list_empty_view, "field 'emptyView'", ConstraintLayout.class);
    view = Utils.findRequiredView(source, R.id.tvRunning, "method 'onRunningClicked'");
    view7f0a0439 = view;
    // The anonymous listener captures the constructor's target parameter, not this.target, so
    // clearing the field in unbind does not stop it; only removing the listener does.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // castParam checks that the clicked view is a TextView before calling the handler, and
        // throws a descriptive error otherwise.
        target.onRunningClicked(Utils.castParam(p0, "doClick", 0, "onRunningClicked", 0, TextView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.tvPaused, "method 'onPausedClicked'");
    view7f0a0437 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPausedClicked(Utils.castParam(p0, "doClick", 0, "onPausedClicked", 0, TextView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.tvAll, "method 'onAllClicked'");
    view7f0a0435 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAllClicked(Utils.castParam(p0, "doClick", 0, "onAllClicked", 0, TextView.class));
      }
    });
    // The empty-state create handler receives a Button, so its id must point to a Button, not just
    // a TextView.
    view = Utils.findRequiredView(source, R.id.ri_list_empty_view_create_invoice, "method 'onNewRecurringClicked'");
    view7f0a032b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNewRecurringClicked(Utils.castParam(p0, "doClick", 0, "onNewRecurringClicked", 0, Button.class));
      }
    });
    // The same three ids bound for clicks are looked up again as an array in the order running,
    // paused, all; the handlers and this array therefore refer to the same views.
    target.filterButtons = Utils.arrayFilteringNull(Utils.<TextView>findRequiredViewAsType(source, R.id.tvRunning, "field 'filterButtons'", TextView.class), Utils.<TextView>findRequiredViewAsType(source, R.id.tvPaused, "field 'filterButtons'", TextView.class), Utils.<TextView>findRequiredViewAsType(source, R.id.tvAll, "field 'filterButtons'", TextView.class));
  }

  @Override
  public void unbind() {
    RecurringInvoiceListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.emptyView = null;
    target.filterButtons = null;

    // Listeners are removed so that the views no longer hold the activity through the captured
    // target; without this, the activity stays reachable from its views.
    view7f0a0439.setOnClickListener(null);
    view7f0a0439 = null;
    view7f0a0437.setOnClickListener(null);
    view7f0a0437 = null;
    view7f0a0435.setOnClickListener(null);
    view7f0a0435 = null;
    view7f0a032b.setOnClickListener(null);
    view7f0a032b = null;

    // Parent bindings are cleared after this class's own fields and listeners.
    super.unbind();
  }
}
