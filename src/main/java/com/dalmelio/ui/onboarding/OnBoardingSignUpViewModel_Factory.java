/*
 * Supplies OnBoardingSignUpViewModel objects: get() and newInstance() build a new argument-free
 * instance each time, and create() returns a single factory held by a lazily loaded holder class.
 */
package com.dalmelio.ui.onboarding;

import dagger.internal.Factory;

public final class OnBoardingSignUpViewModel_Factory implements Factory<OnBoardingSignUpViewModel> {
  @Override
  public OnBoardingSignUpViewModel get() {
    return newInstance();
  }

  public static OnBoardingSignUpViewModel_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static OnBoardingSignUpViewModel newInstance() {
    return new OnBoardingSignUpViewModel();
  }

  private static final class InstanceHolder {
    private static final OnBoardingSignUpViewModel_Factory INSTANCE = new OnBoardingSignUpViewModel_Factory();
  }
}
