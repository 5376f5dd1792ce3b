/*
 * Supplies CustomerNoteListViewModel instances to Dagger, with no dependencies to inject. create
 * always hands back one shared factory, and each get builds a fresh view model through
 * newInstance.
 */
package com.dalmelio.ui.customer;

import dagger.internal.Factory;

public final class CustomerNoteListViewModel_Factory
    implements Factory<CustomerNoteListViewModel> {
  @Override
  public CustomerNoteListViewModel get() {
    return newInstance();
  }

  public static CustomerNoteListViewModel_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static CustomerNoteListViewModel newInstance() {
    return new CustomerNoteListViewModel();
  }

  /**
   * The JVM initializes this holder once, on first access to INSTANCE, so the shared factory is
   * built lazily on the first create call.
   */
  private static final class InstanceHolder {
    private static final CustomerNoteListViewModel_Factory INSTANCE = new CustomerNoteListViewModel_Factory();
  }
}
