/*
 * Supplies InventoryListViewModel instances to Dagger; create always returns one shared factory,
 * and each get builds a new view model with no injected members.
 */
package com.dalmelio.ui.inventory;

import dagger.internal.Factory;

public final class InventoryListViewModel_Factory implements Factory<InventoryListViewModel> {
  @Override
  public InventoryListViewModel get() {
    return newInstance();
  }

  public static InventoryListViewModel_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static InventoryListViewModel newInstance() {
    return new InventoryListViewModel();
  }

  private static final class InstanceHolder {
    private static final InventoryListViewModel_Factory INSTANCE = new InventoryListViewModel_Factory();
  }
}
