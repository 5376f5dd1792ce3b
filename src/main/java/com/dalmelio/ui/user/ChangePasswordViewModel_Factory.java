/*
 * Supplies ChangePasswordViewModel to Dagger: get builds a new view model on each call through
 * newInstance, while create always returns the one shared factory, built lazily by the holder
 * class.
 */
package com.dalmelio.ui.user;

import dagger.internal.Factory;

public final class ChangePasswordViewModel_Factory implements Factory<ChangePasswordViewModel> {
  @Override
  public ChangePasswordViewModel get() {
    return newInstance();
  }

  public static ChangePasswordViewModel_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static ChangePasswordViewModel newInstance() {
    return new ChangePasswordViewModel();
  }

  private static final class InstanceHolder {
    private static final ChangePasswordViewModel_Factory INSTANCE = new ChangePasswordViewModel_Factory();
  }
}
