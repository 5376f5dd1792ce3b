/*
 * Dagger factory for the profile view model, which has no dependencies, so get only calls the
 * constructor.
 */
package com.dalmelio.ui.user;

import dagger.internal.Factory;

public final class MyProfileViewModel_Factory implements Factory<MyProfileViewModel> {
  @Override
  public MyProfileViewModel get() {
    return newInstance();
  }

  public static MyProfileViewModel_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static MyProfileViewModel newInstance() {
    return new MyProfileViewModel();
  }

  /**
   * The holder class creates the single shared factory the first time create reads it.
   */
  private static final class InstanceHolder {
    private static final MyProfileViewModel_Factory INSTANCE = new MyProfileViewModel_Factory();
  }
}
