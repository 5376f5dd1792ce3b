/*
 * Supplies RecurringInvoiceViewModel objects for Dagger: get() and newInstance() each build a new
 * view model with no arguments, while create() returns one shared factory held in a holder class
 * that is loaded on first access.
 */
package com.dalmelio.ui.invoice.recurring;

import dagger.internal.Factory;

public final class RecurringInvoiceViewModel_Factory implements Factory<RecurringInvoiceViewModel> {
  @Override
  public RecurringInvoiceViewModel get() {
    return newInstance();
  }

  public static RecurringInvoiceViewModel_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static RecurringInvoiceViewModel newInstance() {
    return new RecurringInvoiceViewModel();
  }

  private static final class InstanceHolder {
    private static final RecurringInvoiceViewModel_Factory INSTANCE = new RecurringInvoiceViewModel_Factory();
  }
}
