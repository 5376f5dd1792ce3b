/*
 * Supplies RecurringInvoiceListViewModel objects through one shared, stateless factory. get()
 * builds a new view model on each call, and create() always returns the same factory.
 */
package com.dalmelio.ui.invoice.recurring;

import dagger.internal.Factory;

public final class RecurringInvoiceListViewModel_Factory implements Factory<RecurringInvoiceListViewModel> {
  @Override
  public RecurringInvoiceListViewModel get() {
    return newInstance();
  }

  public static RecurringInvoiceListViewModel_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  /**
   * Has no arguments because the view model's constructor takes none; every call returns a new
   * object.
   */
  public static RecurringInvoiceListViewModel newInstance() {
    return new RecurringInvoiceListViewModel();
  }

  private static final class InstanceHolder {
    /**
     * Holder-class idiom: created on first access to create(), with thread safety from JVM class
     * initialisation.
     */
    private static final RecurringInvoiceListViewModel_Factory INSTANCE = new RecurringInvoiceListViewModel_Factory();
  }
}
