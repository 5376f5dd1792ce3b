/*
 * Supplies AddInventoryViewModel instances to Dagger; create always returns one shared factory,
 * and each get builds a new view model with no injected members.
 */
package com.dalmelio.ui.inventory;

import dagger.internal.Factory;

public final class AddInventoryViewModel_Factory implements Factory<AddInventoryViewModel> {
  @Override
  public AddInventoryViewModel get() {
    return newInstance();
  }

  public static AddInventoryViewModel_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static AddInventoryViewModel newInstance() {
    return new AddInventoryViewModel();
  }

  private static final class InstanceHolder {
    private static final AddInventoryViewModel_Factory INSTANCE = new AddInventoryViewModel_Factory();
  }
}
