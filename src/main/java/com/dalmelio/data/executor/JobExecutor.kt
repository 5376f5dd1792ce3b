package com.dalmelio.data.executor

import java.util.concurrent.Executors
import javax.inject.Inject
import javax.inject.Singleton

/**
 * A small pool of daemon threads for background jobs.
 */
@Singleton
class JobExecutor @Inject constructor() : ThreadExecutor {
    private val pool = Executors.newFixedThreadPool(3) { runnable ->
        Thread(runnable, "job").apply { isDaemon = true }
    }

    override fun execute(command: Runnable) = pool.execute(command)
}
