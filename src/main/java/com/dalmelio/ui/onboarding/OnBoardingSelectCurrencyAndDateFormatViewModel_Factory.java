/*
 * Provides OnBoardingSelectCurrencyAndDateFormatViewModel objects: each get() or newInstance()
 * call constructs a new instance with no dependencies, and create() returns one factory shared
 * through a holder class the JVM initializes on first access.
 */
package com.dalmelio.ui.onboarding;

import dagger.internal.Factory;

public final class OnBoardingSelectCurrencyAndDateFormatViewModel_Factory implements Factory<OnBoardingSelectCurrencyAndDateFormatViewModel> {
  @Override
  public OnBoardingSelectCurrencyAndDateFormatViewModel get() {
    return newInstance();
  }

  public static OnBoardingSelectCurrencyAndDateFormatViewModel_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static OnBoardingSelectCurrencyAndDateFormatViewModel newInstance() {
    return new OnBoardingSelectCurrencyAndDateFormatViewModel();
  }

  private static final class InstanceHolder {
    private static final OnBoardingSelectCurrencyAndDateFormatViewModel_Factory INSTANCE = new OnBoardingSelectCurrencyAndDateFormatViewModel_Factory();
  }
}
