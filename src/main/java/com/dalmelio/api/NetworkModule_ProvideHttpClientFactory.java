/*
 * Supplies an OkHttpClient for injection by calling NetworkModule.provideHttpClient. Both get()
 * and the static provideHttpClient take that path, and checkNotNullFromProvides throws if the
 * module returns null.
 */
package com.dalmelio.api;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import okhttp3.OkHttpClient;

public final class NetworkModule_ProvideHttpClientFactory
        implements Factory<OkHttpClient> {

    private final NetworkModule module;

    public NetworkModule_ProvideHttpClientFactory(NetworkModule module) {
        this.module = module;
    }

    @Override
    public OkHttpClient get() {
        // Every call asks the module again, and nothing is cached here.
        return provideHttpClient(module);
    }

    public static NetworkModule_ProvideHttpClientFactory create(NetworkModule module) {
        return new NetworkModule_ProvideHttpClientFactory(module);
    }

    public static OkHttpClient provideHttpClient(NetworkModule module) {
        return Preconditions.checkNotNullFromProvides(module.provideHttpClient());
    }

}
