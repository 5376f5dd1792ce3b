/*
 * Dagger module that builds the network stack as a chain: an OkHttpClient, a Retrofit instance
 * that wraps it, and the RemoteApiService generated from that Retrofit, each held as a singleton.
 * Bodies are mapped with Jackson through the app's shared ObjectMapper, and Rx calls pass through
 * a custom error-handling call adapter.
 */
package com.dalmelio.api

import com.dalmelio.App
import com.dalmelio.api.exceptions.RxErrorHandlingCallAdapterFactory
import com.dalmelio.util.DeveloperUtils

import dagger.Module
import dagger.Provides

import java.util.concurrent.TimeUnit

import javax.inject.Singleton

import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Retrofit
import retrofit2.converter.jackson.JacksonConverterFactory

@Module
class NetworkModule {

    @Provides
    @Singleton
    fun provideHttpClient(): OkHttpClient {
        val loggingInterceptor = HttpLoggingInterceptor()
        // BODY logs headers and full request and response bodies, so the interceptor is attached
        // only in debug builds below.
        loggingInterceptor.level = HttpLoggingInterceptor.Level.BODY

        // Only the read timeout is changed; connect and write timeouts keep OkHttp's defaults.
        var builder = OkHttpClient.Builder()
                .readTimeout(30, TimeUnit.SECONDS)

        if (DeveloperUtils.isDebug()) {
            builder = builder.addNetworkInterceptor(loggingInterceptor)
        }

        return builder.build()
    }

    @Provides
    @Singleton
    fun provideRetrofit(httpClient: OkHttpClient): Retrofit {
        return Retrofit.Builder()
                .baseUrl("https://api.example/API/")
                .addConverterFactory(JacksonConverterFactory.create(App.OBJECT_MAPPER))
                .addCallAdapterFactory(RxErrorHandlingCallAdapterFactory.create())
                .client(httpClient)
                .build()
    }

    @Provides
    @Singleton
    fun provideApiService(restAdapter: Retrofit): RemoteApiService {
        // Retrofit generates the implementation from the annotations on RemoteApiService.
        return restAdapter.create(RemoteApiService::class.java)
    }

}
