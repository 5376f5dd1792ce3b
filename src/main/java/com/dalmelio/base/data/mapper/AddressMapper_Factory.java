/*
 * Gives Dagger AddressMapper objects: get makes a new mapper on every call, while create always
 * returns one shared factory.
 */
package com.dalmelio.base.data.mapper;

import dagger.internal.Factory;

public final class AddressMapper_Factory implements Factory<AddressMapper> {
  @Override
  public AddressMapper get() {
    return newInstance();
  }

  public static AddressMapper_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static AddressMapper newInstance() {
    return new AddressMapper();
  }

  /**
   * The JVM initializes INSTANCE lazily, exactly once, when create first reads it.
   */
  private static final class InstanceHolder {
    private static final AddressMapper_Factory INSTANCE = new AddressMapper_Factory();
  }
}
