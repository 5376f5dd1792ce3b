/*
 * Builds UserRepository by calling its constructor directly with a RemoteApiService drawn from the
 * provider, instead of going through a module method. get() delegates to newInstance, which can
 * also build one from a service the caller already has.
 */
package com.dalmelio.data.repository;

import com.dalmelio.api.RemoteApiService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UserRepository_Factory implements Factory<UserRepository> {
  private final Provider<RemoteApiService> remoteApiServiceProvider;

  public UserRepository_Factory(Provider<RemoteApiService> remoteApiServiceProvider) {
    this.remoteApiServiceProvider = remoteApiServiceProvider;
  }

  @Override
  public UserRepository get() {
    return newInstance(remoteApiServiceProvider.get());
  }

  public static UserRepository_Factory create(
      Provider<RemoteApiService> remoteApiServiceProvider) {
    return new UserRepository_Factory(remoteApiServiceProvider);
  }

  public static UserRepository newInstance(RemoteApiService remoteApiService) {
    return new UserRepository(remoteApiService);
  }
}
