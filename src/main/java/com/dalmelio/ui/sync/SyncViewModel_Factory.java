/*
 * Builds SyncViewModel by constructor injection, passing in a UserRepository taken from the
 * provider whenever get runs.
 */
package com.dalmelio.ui.sync;

import com.dalmelio.data.repository.UserRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SyncViewModel_Factory implements Factory<SyncViewModel> {
    private final Provider<UserRepository> userRepositoryProvider;

    public SyncViewModel_Factory(Provider<UserRepository> userRepositoryProvider) {
        this.userRepositoryProvider = userRepositoryProvider;
    }

    @Override
    public SyncViewModel get() {
        // The provider is queried on every call, so whether view models share a repository depends
        // on how that provider is scoped.
        return newInstance(userRepositoryProvider.get());
    }

    public static SyncViewModel_Factory create(Provider<UserRepository> userRepositoryProvider) {
        return new SyncViewModel_Factory(userRepositoryProvider);
    }

    /**
     * Lets callers build the view model directly from a repository they already hold, bypassing
     * the provider.
     */
    public static SyncViewModel newInstance(UserRepository userRepository) {
        return new SyncViewModel(userRepository);
    }
}
