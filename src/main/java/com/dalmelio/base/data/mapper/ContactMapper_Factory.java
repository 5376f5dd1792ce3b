/*
 * Builds ContactMapper objects for Dagger from an AddressMapper provider: create wraps the
 * provider in a new factory, and get pulls an AddressMapper from it for newInstance.
 */
package com.dalmelio.base.data.mapper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ContactMapper_Factory implements Factory<ContactMapper> {
  private final Provider<AddressMapper> addressMapperProvider;

  public ContactMapper_Factory(Provider<AddressMapper> addressMapperProvider) {
    this.addressMapperProvider = addressMapperProvider;
  }

  @Override
  public ContactMapper get() {
    // The provider is asked on every call, so whether mappers share one AddressMapper depends on
    // how that provider is scoped.
    return newInstance(addressMapperProvider.get());
  }

  public static ContactMapper_Factory create(Provider<AddressMapper> addressMapperProvider) {
    return new ContactMapper_Factory(addressMapperProvider);
  }

  public static ContactMapper newInstance(AddressMapper addressMapper) {
    return new ContactMapper(addressMapper);
  }
}
