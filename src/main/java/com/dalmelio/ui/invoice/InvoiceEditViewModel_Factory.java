/*
 * Dagger factory for InvoiceEditViewModel, which takes no dependencies: get and newInstance each
 * build a new view model, while create returns one shared factory.
 */
package com.dalmelio.ui.invoice;

import dagger.internal.Factory;

public final class InvoiceEditViewModel_Factory implements Factory<InvoiceEditViewModel> {
  @Override
  public InvoiceEditViewModel get() {
    return newInstance();
  }

  public static InvoiceEditViewModel_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static InvoiceEditViewModel newInstance() {
    return new InvoiceEditViewModel();
  }

  private static final class InstanceHolder {
    private static final InvoiceEditViewModel_Factory INSTANCE = new InvoiceEditViewModel_Factory();
  }
}
