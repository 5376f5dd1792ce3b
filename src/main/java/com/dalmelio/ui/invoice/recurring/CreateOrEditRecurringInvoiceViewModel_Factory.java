/*
 * Supplies CreateOrEditRecurringInvoiceViewModel objects through one shared, stateless factory.
 * get() builds a new view model on every call, and create() always returns the same factory.
 */
package com.dalmelio.ui.invoice.recurring;

import dagger.internal.Factory;

public final class CreateOrEditRecurringInvoiceViewModel_Factory implements Factory<CreateOrEditRecurringInvoiceViewModel> {
  @Override
  public CreateOrEditRecurringInvoiceViewModel get() {
    return newInstance();
  }

  public static CreateOrEditRecurringInvoiceViewModel_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static CreateOrEditRecurringInvoiceViewModel newInstance() {
    return new CreateOrEditRecurringInvoiceViewModel();
  }

  /**
   * Holder-class idiom: the JVM creates INSTANCE on first use of create(), and class
   * initialisation makes that creation thread-safe.
   */
  private static final class InstanceHolder {
    private static final CreateOrEditRecurringInvoiceViewModel_Factory INSTANCE = new CreateOrEditRecurringInvoiceViewModel_Factory();
  }
}
