/*
 * Gives Dagger PaymentMapper objects: get creates a new mapper per call, and create always returns
 * the same factory.
 */
package com.dalmelio.base.data.mapper;

import dagger.internal.Factory;

public final class PaymentMapper_Factory implements Factory<PaymentMapper> {
  @Override
  public PaymentMapper get() {
    return newInstance();
  }

  public static PaymentMapper_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static PaymentMapper newInstance() {
    return new PaymentMapper();
  }

  /**
   * The JVM builds INSTANCE once, when create first touches this class.
   */
  private static final class InstanceHolder {
    private static final PaymentMapper_Factory INSTANCE = new PaymentMapper_Factory();
  }
}
