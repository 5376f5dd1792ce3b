/*
 * Dagger factory whose get returns a new PaymentOptionsViewModel on every call, while create
 * always returns the one shared factory instance.
 */
package com.dalmelio.ui.payment;

import dagger.internal.Factory;

public final class PaymentOptionsViewModel_Factory implements Factory<PaymentOptionsViewModel> {
  @Override
  public PaymentOptionsViewModel get() {
    return newInstance();
  }

  public static PaymentOptionsViewModel_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static PaymentOptionsViewModel newInstance() {
    return new PaymentOptionsViewModel();
  }

  private static final class InstanceHolder {
    /**
     * The holder class is initialised on the first create call, so the shared factory is built
     * lazily and only once.
     */
    private static final PaymentOptionsViewModel_Factory INSTANCE = new PaymentOptionsViewModel_Factory();
  }
}
