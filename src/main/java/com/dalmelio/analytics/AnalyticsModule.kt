/*
 * Dagger module that supplies one AnalyticsManager shared app-wide through the singleton scope.
 */
package com.dalmelio.analytics

import dagger.Module
import dagger.Provides

import javax.inject.Singleton

@Module
class AnalyticsModule {

    @Provides
    @Singleton
    fun provideAnalyticsManager(): AnalyticsManager {
        return AnalyticsManager()
    }
}
