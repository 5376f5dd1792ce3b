/*
 * Supplies RemoteApiService instances for dependency injection: get pulls a Retrofit from its
 * provider and passes it, with the stored NetworkModule, to the static provideApiService, which
 * delegates to the module's own provideApiService.
 */
package com.dalmelio.api;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class NetworkModule_ProvideApiServiceFactory
        implements Factory<RemoteApiService> {

    private final NetworkModule module;
    private final Provider<Retrofit> restAdapterProvider;

    public NetworkModule_ProvideApiServiceFactory(NetworkModule module, Provider<Retrofit> restAdapterProvider) {
        this.module = module;
        this.restAdapterProvider = restAdapterProvider;
    }

    @Override
    public RemoteApiService get() {
        // A Retrofit is requested from the provider on every get; whether it is shared depends on
        // how that provider is scoped.
        return provideApiService(module, restAdapterProvider.get());
    }

    public static NetworkModule_ProvideApiServiceFactory create(NetworkModule module, Provider<Retrofit> restAdapterProvider) {
        return new NetworkModule_ProvideApiServiceFactory(module, restAdapterProvider);
    }

    public static RemoteApiService provideApiService(NetworkModule module, Retrofit restAdapter) {
        // checkNotNullFromProvides throws if the module method returns null, so get never yields
        // null.
        return Preconditions.checkNotNullFromProvides(module.provideApiService(restAdapter));
    }

}
