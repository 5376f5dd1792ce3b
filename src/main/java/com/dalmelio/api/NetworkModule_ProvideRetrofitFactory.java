/*
 * Supplies Retrofit instances for dependency injection: get pulls an OkHttpClient from its
 * provider and passes it, with the stored NetworkModule, to the static provideRetrofit, which
 * delegates to the module's own provideRetrofit.
 */
package com.dalmelio.api;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class NetworkModule_ProvideRetrofitFactory
        implements Factory<Retrofit> {

    private final NetworkModule module;
    private final Provider<OkHttpClient> httpClientProvider;

    public NetworkModule_ProvideRetrofitFactory(NetworkModule module, Provider<OkHttpClient> httpClientProvider) {
        this.module = module;
        this.httpClientProvider = httpClientProvider;
    }

    @Override
    public Retrofit get() {
        // The client is requested from the provider on every get; whether it is shared depends on
        // how that provider is scoped.
        return provideRetrofit(module, httpClientProvider.get());
    }

    public static NetworkModule_ProvideRetrofitFactory create(NetworkModule module, Provider<OkHttpClient> httpClient) {
        return new NetworkModule_ProvideRetrofitFactory(module, httpClient);
    }

    public static Retrofit provideRetrofit(NetworkModule module, OkHttpClient httpClient) {
        // checkNotNullFromProvides throws if the module method returns null, so get never yields
        // null.
        return Preconditions.checkNotNullFromProvides(module.provideRetrofit(httpClient));
    }

}
