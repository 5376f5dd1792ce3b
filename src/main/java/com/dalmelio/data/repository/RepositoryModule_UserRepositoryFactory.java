/*
 * Supplies the UserRepository binding through RepositoryModule. get() takes a RemoteApiService
 * from its provider and hands it to the module's userRepository method through the static proxy,
 * which rejects a null result. create builds the factory from the module and the provider.
 */
package com.dalmelio.data.repository;

import com.dalmelio.api.RemoteApiService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RepositoryModule_UserRepositoryFactory implements Factory<UserRepository> {
  private final RepositoryModule module;

  private final Provider<RemoteApiService> remoteApiServiceProvider;

  public RepositoryModule_UserRepositoryFactory(
      RepositoryModule module, Provider<RemoteApiService> remoteApiServiceProvider) {
    this.module = module;
    this.remoteApiServiceProvider = remoteApiServiceProvider;
  }

  @Override
  public UserRepository get() {
    // A RemoteApiService is requested from the provider on every call and then passed to the
    // module.
    return userRepository(module, remoteApiServiceProvider.get());
  }

  public static RepositoryModule_UserRepositoryFactory create(
      RepositoryModule module, Provider<RemoteApiService> remoteApiServiceProvider) {
    return new RepositoryModule_UserRepositoryFactory(module, remoteApiServiceProvider);
  }

  /** Proxies {@link RepositoryModule#userRepository(RemoteApiService)}. */
  public static UserRepository userRepository(
      RepositoryModule instance, RemoteApiService remoteApiService) {
    return Preconditions.checkNotNullFromProvides(
        instance.userRepository(remoteApiService));
  }
}
