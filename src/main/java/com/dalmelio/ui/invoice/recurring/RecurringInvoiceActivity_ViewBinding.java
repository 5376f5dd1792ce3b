/*
 * Looks up the views of a RecurringInvoiceActivity's detail screen and stores each one in an
 * activity field, after the parent binding has done its own lookups. The views cover the header
 * summary, sender and recipient blocks, totals and the item list. All lookups run once in the
 * constructor against one root view. unbind nulls every field this class set and then hands over
 * to the parent. Most lookups are required and throw when an id is absent or has the wrong type.
 * The two sender fields are optional and can stay null, so code that reads them has to check.
 */
package com.dalmelio.ui.invoice.recurring;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.dalmelio.nativeapp.R;
import com.dalmelio.ui.base.AbstractEditActivity_ViewBinding;
import com.dalmelio.ui.widget.FloatingMenu;

public final class RecurringInvoiceActivity_ViewBinding extends
    AbstractEditActivity_ViewBinding {
  private RecurringInvoiceActivity target;

  /**
   * Uses the window's decor view as the search root, so this only works once the activity's
   * content view has been set.
   */
  public RecurringInvoiceActivity_ViewBinding(RecurringInvoiceActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public RecurringInvoiceActivity_ViewBinding(RecurringInvoiceActivity target, View source) {
    super(target, source);

    this.target = target;

    // Each required lookup throws, naming the field, when the layout lacks the id or the view
    // there is not of the stated class.
    target.scrollContainer = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scrollContainer'", ScrollView.class);
    target.headerLayout = Utils.findRequiredViewAsType(source, R.id.header, "field 'headerLayout'", LinearLayout.class);
    target.headerBalance = Utils.findRequiredViewAsType(source, R.id.headerBalance, "field 'headerBalance'", TextView.class);
    target.headerStatus = Utils.findRequiredViewAsType(source, R.id.headerStatus, "field 'headerStatus'", TextView.class);
    target.headerName = Utils.findRequiredViewAsType(source, R.id.headerName, "field 'headerName'", TextView.class);
    // Field name and id differ here (headerPeriod and headerRecurringPeriod), as they do for
    // several lines below, so renaming one side does not rename the other.
    target.headerPeriod = Utils.findRequiredViewAsType(source, R.id.headerRecurringPeriod, "field 'headerPeriod'", TextView.class);
    target.headerNextInvoice = Utils.findRequiredViewAsType(source, R.id.headerNextInvoice, "field 'headerNextInvoice'", TextView.class);
    // The menu must be a FloatingMenu; a plain view under this id fails the type check.
    target.menu = Utils.findRequiredViewAsType(source, R.id.invoice_menu, "field 'menu'", FloatingMenu.class);
    // Optional lookups return null instead of throwing when the layout lacks the id, so fromName
    // and fromAddress may be null while every other field is set.
    target.fromName = Utils.findOptionalViewAsType(source, R.id.from_name, "field 'fromName'", TextView.class);
    target.fromAddress = Utils.findOptionalViewAsType(source, R.id.from_addr, "field 'fromAddress'", TextView.class);
    target.billingTitle = Utils.findRequiredViewAsType(source, R.id.billing_title, "field 'billingTitle'", TextView.class);
    target.shippingTitle = Utils.findRequiredViewAsType(source, R.id.shipping_title, "field 'shippingTitle'", TextView.class);
    target.toBillName = Utils.findRequiredViewAsType(source, R.id.to_bill_name, "field 'toBillName'", TextView.class);
    target.toShipName = Utils.findRequiredViewAsType(source, R.id.to_ship_name, "field 'toShipName'", TextView.class);
    target.toBillAddress = Utils.findRequiredViewAsType(source, R.id.to_bill_addr, "field 'toBillAddress'", TextView.class);
    target.toShipAddress = Utils.findRequiredViewAsType(source, R.id.to_ship_addr, "field 'toShipAddress'", TextView.class);
    target.recentInvoiceDate = Utils.findRequiredViewAsType(source, R.id.recent_invoice_date, "field 'recentInvoiceDate'", TextView.class);
    target.invoiceTerms = Utils.findRequiredViewAsType(source, R.id.invoice_terms, "field 'invoiceTerms'", TextView.class);
    target.subtotal = Utils.findRequiredViewAsType(source, R.id.subtotal, "field 'subtotal'", TextView.class);
    target.taxRate = Utils.findRequiredViewAsType(source, R.id.tax_rate, "field 'taxRate'", TextView.class);
    target.tax = Utils.findRequiredViewAsType(source, R.id.tax, "field 'tax'", TextView.class);
    target.total = Utils.findRequiredViewAsType(source, R.id.total, "field 'total'", TextView.class);
    target.balanceDue = Utils.findRequiredViewAsType(source, R.id.balance_due, "field 'balanceDue'", TextView.class);
    target.itemList = Utils.findRequiredViewAsType(source, R.id.item_list, "field 'itemList'", ListView.class);
  }

  @Override
  public void unbind() {
    RecurringInvoiceActivity target = this.target;
    // Guards against a second unbind; this.target is cleared before the fields so that a repeat
    // call fails fast.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.scrollContainer = null;
    target.headerLayout = null;
    target.headerBalance = null;
    target.headerStatus = null;
    target.headerName = null;
    target.headerPeriod = null;
    target.headerNextInvoice = null;
    target.menu = null;
    // Clearing is unconditional, including the optional sender fields that may already be null.
    target.fromName = null;
    target.fromAddress = null;
    target.billingTitle = null;
    target.shippingTitle = null;
    target.toBillName = null;
    target.toShipName = null;
    target.toBillAddress = null;
    target.toShipAddress = null;
    target.recentInvoiceDate = null;
    target.invoiceTerms = null;
    target.subtotal = null;
    target.taxRate = null;
    target.tax = null;
    target.total = null;
    target.balanceDue = null;
    target.itemList = null;

    // Parent bindings are released last, mirroring the constructor, which bound them first.
    super.unbind();
  }
}
