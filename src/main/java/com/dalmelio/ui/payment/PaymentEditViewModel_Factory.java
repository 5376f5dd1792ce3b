/*
 * Dagger factory whose get returns a new PaymentEditViewModel on every call, while create always
 * returns the one shared factory instance.
 */
package com.dalmelio.ui.payment;

import dagger.internal.Factory;

public final class PaymentEditViewModel_Factory implements Factory<PaymentEditViewModel> {
  @Override
  public PaymentEditViewModel get() {
    return newInstance();
  }

  public static PaymentEditViewModel_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static PaymentEditViewModel newInstance() {
    return new PaymentEditViewModel();
  }

  private static final class InstanceHolder {
    /**
     * The holder class is initialised on the first create call, so the shared factory is built
     * lazily and only once.
     */
    private static final PaymentEditViewModel_Factory INSTANCE = new PaymentEditViewModel_Factory();
  }
}
