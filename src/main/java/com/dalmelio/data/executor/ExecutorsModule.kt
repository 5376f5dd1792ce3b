package com.dalmelio.data.executor

import dagger.Binds
import dagger.Module

/**
 * Binds the executor interfaces to their implementations.
 */
@Module
abstract class ExecutorsModule {
    @Binds
    abstract fun threadExecutor(executor: JobExecutor): ThreadExecutor

    @Binds
    abstract fun databaseExecutor(executor: DatabaseThread): DatabaseExecutor
}
