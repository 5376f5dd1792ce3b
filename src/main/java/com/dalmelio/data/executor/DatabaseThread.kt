package com.dalmelio.data.executor

import java.util.concurrent.Executors
import javax.inject.Inject
import javax.inject.Singleton

/**
 * One daemon thread, so database work runs in the order it was queued.
 */
@Singleton
class DatabaseThread @Inject constructor() : DatabaseExecutor {
    private val thread = Executors.newSingleThreadExecutor { runnable ->
        Thread(runnable, "database").apply { isDaemon = true }
    }

    override fun execute(command: Runnable) = thread.execute(command)
}
