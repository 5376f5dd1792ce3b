/*
 * Supplies ManageAccountViewModel objects: get() and newInstance() build a new argument-free view
 * model on each call, while create() returns one factory created on first use of its holder class.
 */
package com.dalmelio.ui.manage_account;

import dagger.internal.Factory;

public final class ManageAccountViewModel_Factory implements Factory<ManageAccountViewModel> {
  @Override
  public ManageAccountViewModel get() {
    return newInstance();
  }

  public static ManageAccountViewModel_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static ManageAccountViewModel newInstance() {
    return new ManageAccountViewModel();
  }

  private static final class InstanceHolder {
    private static final ManageAccountViewModel_Factory INSTANCE = new ManageAccountViewModel_Factory();
  }
}
