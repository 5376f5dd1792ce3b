/*
 * Yields a PaymentsRepository by passing the RemoteApiService from its provider to
 * RepositoryModule.paymentsRepository. The service is resolved anew on each get(), and the result
 * is checked for null.
 */
package com.dalmelio.data.repository;

import com.dalmelio.api.RemoteApiService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RepositoryModule_PaymentsRepositoryFactory implements Factory<PaymentsRepository> {
  private final RepositoryModule module;

  private final Provider<RemoteApiService> remoteApiServiceProvider;

  public RepositoryModule_PaymentsRepositoryFactory(RepositoryModule module,
      Provider<RemoteApiService> remoteApiServiceProvider) {
    this.module = module;
    this.remoteApiServiceProvider = remoteApiServiceProvider;
  }

  @Override
  public PaymentsRepository get() {
    // Only one dependency is pulled, and the module is called again on every invocation.
    return paymentsRepository(module, remoteApiServiceProvider.get());
  }

  public static RepositoryModule_PaymentsRepositoryFactory create(RepositoryModule module,
      Provider<RemoteApiService> remoteApiServiceProvider) {
    return new RepositoryModule_PaymentsRepositoryFactory(module, remoteApiServiceProvider);
  }

  /** Proxies {@link RepositoryModule#paymentsRepository(RemoteApiService)} */
  public static PaymentsRepository paymentsRepository(RepositoryModule instance,
      RemoteApiService remoteApiService) {
    // A null result throws NullPointerException here, as does a null instance.
    return Preconditions.checkNotNullFromProvides(instance.paymentsRepository(remoteApiService));
  }
}
