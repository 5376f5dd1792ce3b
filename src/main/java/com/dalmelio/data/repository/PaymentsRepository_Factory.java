/*
 * Builds PaymentsRepository objects for Dagger. Each get() takes a RemoteApiService from the
 * stored provider and hands it to newInstance, which calls the constructor. create() is the static
 * entry point that wraps a provider in a new factory.
 */
package com.dalmelio.data.repository;

import com.dalmelio.api.RemoteApiService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PaymentsRepository_Factory implements Factory<PaymentsRepository> {
  private final Provider<RemoteApiService> remoteApiServiceProvider;

  public PaymentsRepository_Factory(Provider<RemoteApiService> remoteApiServiceProvider) {
    this.remoteApiServiceProvider = remoteApiServiceProvider;
  }

  @Override
  public PaymentsRepository get() {
    // The provider is asked again on every call, and a new repository is constructed each time.
    return newInstance(remoteApiServiceProvider.get());
  }

  public static PaymentsRepository_Factory create(
      Provider<RemoteApiService> remoteApiServiceProvider) {
    return new PaymentsRepository_Factory(remoteApiServiceProvider);
  }

  public static PaymentsRepository newInstance(RemoteApiService remoteApiService) {
    return new PaymentsRepository(remoteApiService);
  }
}
