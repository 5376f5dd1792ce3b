/*
 * Supplies EditInvoiceViewModel instances: get and newInstance build a new one on each call, while
 * create returns one shared factory that the nested holder class builds on first use.
 */
package com.dalmelio.ui.invoice;

import dagger.internal.Factory;

public final class EditInvoiceViewModel_Factory implements Factory<EditInvoiceViewModel> {
  @Override
  public EditInvoiceViewModel get() {
    return newInstance();
  }

  public static EditInvoiceViewModel_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static EditInvoiceViewModel newInstance() {
    return new EditInvoiceViewModel();
  }

  private static final class InstanceHolder {
    private static final EditInvoiceViewModel_Factory INSTANCE = new EditInvoiceViewModel_Factory();
  }
}
