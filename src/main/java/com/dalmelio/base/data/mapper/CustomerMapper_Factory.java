/*
 * Builds CustomerMapper objects for Dagger from a ContactMapper provider, extending the chain
 * where each ContactMapper itself needs an AddressMapper; create wraps the provider, and get feeds
 * its result to newInstance.
 */
package com.dalmelio.base.data.mapper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CustomerMapper_Factory implements Factory<CustomerMapper> {
  private final Provider<ContactMapper> contactMapperProvider;

  public CustomerMapper_Factory(Provider<ContactMapper> contactMapperProvider) {
    this.contactMapperProvider = contactMapperProvider;
  }

  @Override
  public CustomerMapper get() {
    // One provider lookup per call; sharing across mappers depends on the provider, not this
    // factory.
    return newInstance(contactMapperProvider.get());
  }

  public static CustomerMapper_Factory create(Provider<ContactMapper> contactMapperProvider) {
    return new CustomerMapper_Factory(contactMapperProvider);
  }

  public static CustomerMapper newInstance(ContactMapper contactMapper) {
    return new CustomerMapper(contactMapper);
  }
}
