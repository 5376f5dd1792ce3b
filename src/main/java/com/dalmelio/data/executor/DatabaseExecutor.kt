package com.dalmelio.data.executor

import java.util.concurrent.Executor

/**
 * Runs database work, one task at a time, off the main thread.
 */
interface DatabaseExecutor : Executor
