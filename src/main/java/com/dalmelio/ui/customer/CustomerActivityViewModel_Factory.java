/*
 * Makes CustomerActivityViewModel, which needs no dependencies. create returns one shared factory
 * instance, while get builds a new view model on each call.
 */
package com.dalmelio.ui.customer;

import dagger.internal.Factory;

public final class CustomerActivityViewModel_Factory implements Factory<CustomerActivityViewModel> {
  @Override
  public CustomerActivityViewModel get() {
    return newInstance();
  }

  public static CustomerActivityViewModel_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static CustomerActivityViewModel newInstance() {
    return new CustomerActivityViewModel();
  }

  /**
   * The holder class delays making the shared factory until create first reads it.
   */
  private static final class InstanceHolder {
    private static final CustomerActivityViewModel_Factory INSTANCE = new CustomerActivityViewModel_Factory();
  }
}
