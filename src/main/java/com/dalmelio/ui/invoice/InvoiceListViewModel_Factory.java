/*
 * Dagger factory for InvoiceListViewModel: get and newInstance each construct a new view model,
 * and create hands out one factory shared by every caller.
 */
package com.dalmelio.ui.invoice;

import dagger.internal.Factory;

public final class InvoiceListViewModel_Factory implements Factory<InvoiceListViewModel> {
  @Override
  public InvoiceListViewModel get() {
    return newInstance();
  }

  public static InvoiceListViewModel_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static InvoiceListViewModel newInstance() {
    return new InvoiceListViewModel();
  }

  private static final class InstanceHolder {
    private static final InvoiceListViewModel_Factory INSTANCE = new InvoiceListViewModel_Factory();
  }
}
