/*
 * Supplies OnBoardingViewModel objects: get() and newInstance() construct a new instance on each
 * call, while create() returns one factory kept in a holder class loaded on first use.
 */
package com.dalmelio.ui.onboarding;

import dagger.internal.Factory;

public final class OnBoardingViewModel_Factory implements Factory<OnBoardingViewModel> {
  @Override
  public OnBoardingViewModel get() {
    return newInstance();
  }

  public static OnBoardingViewModel_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static OnBoardingViewModel newInstance() {
    return new OnBoardingViewModel();
  }

  private static final class InstanceHolder {
    private static final OnBoardingViewModel_Factory INSTANCE = new OnBoardingViewModel_Factory();
  }
}
