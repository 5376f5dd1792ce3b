/*
 * Dagger factory for InvoiceViewModel, which needs no dependencies: newInstance and get construct
 * the view model, and create returns the single shared factory.
 */
package com.dalmelio.ui.invoice;

import dagger.internal.Factory;

public final class InvoiceViewModel_Factory implements Factory<InvoiceViewModel> {
  @Override
  public InvoiceViewModel get() {
    return newInstance();
  }

  public static InvoiceViewModel_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static InvoiceViewModel newInstance() {
    return new InvoiceViewModel();
  }

  private static final class InstanceHolder {
    private static final InvoiceViewModel_Factory INSTANCE = new InvoiceViewModel_Factory();
  }
}
