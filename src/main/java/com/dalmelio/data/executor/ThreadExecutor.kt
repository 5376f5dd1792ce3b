package com.dalmelio.data.executor

import java.util.concurrent.Executor

/**
 * Runs background work (network calls and their processing) off the main thread.
 */
interface ThreadExecutor : Executor
