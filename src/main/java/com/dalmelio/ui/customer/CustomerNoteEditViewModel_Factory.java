/*
 * Dagger factory for CustomerNoteEditViewModel with no dependencies: create returns one shared
 * factory, while get builds a new view model on each call.
 */
package com.dalmelio.ui.customer;

import dagger.internal.Factory;

public final class CustomerNoteEditViewModel_Factory implements Factory<CustomerNoteEditViewModel> {
  @Override
  public CustomerNoteEditViewModel get() {
    return newInstance();
  }

  public static CustomerNoteEditViewModel_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static CustomerNoteEditViewModel newInstance() {
    return new CustomerNoteEditViewModel();
  }

  private static final class InstanceHolder {
    private static final CustomerNoteEditViewModel_Factory INSTANCE = new CustomerNoteEditViewModel_Factory();
  }
}
