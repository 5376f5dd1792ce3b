/*
 * Supplies AddInvoiceViewModel objects to dependency injection. create() shares one factory, built
 * on first use through the holder class, while get() returns a new view model on each call.
 */
package com.dalmelio.ui.invoice;

import dagger.internal.Factory;

public final class AddInvoiceViewModel_Factory implements Factory<AddInvoiceViewModel> {
  @Override
  public AddInvoiceViewModel get() {
    return newInstance();
  }

  public static AddInvoiceViewModel_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static AddInvoiceViewModel newInstance() {
    return new AddInvoiceViewModel();
  }

  /**
   * The JVM initialises this holder only when create() first reads INSTANCE, which gives a single
   * factory without explicit locking.
   */
  private static final class InstanceHolder {
    private static final AddInvoiceViewModel_Factory INSTANCE = new AddInvoiceViewModel_Factory();
  }
}
