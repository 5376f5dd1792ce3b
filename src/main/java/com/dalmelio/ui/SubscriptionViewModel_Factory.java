/*
 * Dagger factory for SubscriptionViewModel. Each get or newInstance call builds a new view model
 * with no arguments, and create hands out one shared factory instance.
 */
package com.dalmelio.ui;

import dagger.internal.Factory;

public final class SubscriptionViewModel_Factory implements Factory<SubscriptionViewModel> {
  @Override
  public SubscriptionViewModel get() {
    return newInstance();
  }

  public static SubscriptionViewModel_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static SubscriptionViewModel newInstance() {
    return new SubscriptionViewModel();
  }

  private static final class InstanceHolder {
    private static final SubscriptionViewModel_Factory INSTANCE = new SubscriptionViewModel_Factory();
  }
}
