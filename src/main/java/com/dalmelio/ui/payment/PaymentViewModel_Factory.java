/*
 * Dagger factory whose get returns a new PaymentViewModel on every call, while create always
 * returns the one shared factory instance.
 */
package com.dalmelio.ui.payment;

import dagger.internal.Factory;

public final class PaymentViewModel_Factory implements Factory<PaymentViewModel> {
  @Override
  public PaymentViewModel get() {
    return newInstance();
  }

  public static PaymentViewModel_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static PaymentViewModel newInstance() {
    return new PaymentViewModel();
  }

  private static final class InstanceHolder {
    /**
     * The holder class is initialised on the first create call, so the factory is built lazily and
     * only once.
     */
    private static final PaymentViewModel_Factory INSTANCE = new PaymentViewModel_Factory();
  }
}
