/*
 * Dagger factory for UpgradeViewModel. get and newInstance each build a new view model with no
 * arguments, and create returns one shared factory instance.
 */
package com.dalmelio.ui;

import dagger.internal.Factory;

public final class UpgradeViewModel_Factory implements Factory<UpgradeViewModel> {
  @Override
  public UpgradeViewModel get() {
    return newInstance();
  }

  public static UpgradeViewModel_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static UpgradeViewModel newInstance() {
    return new UpgradeViewModel();
  }

  private static final class InstanceHolder {
    private static final UpgradeViewModel_Factory INSTANCE = new UpgradeViewModel_Factory();
  }
}
