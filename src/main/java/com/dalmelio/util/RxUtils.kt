/*
 * Installs a global RxJava error handler for errors that could not reach a subscriber, unless the
 * code runs in a unit test. An UndeliverableException is unwrapped to its cause first. Network and
 * API errors are ignored silently. Null-pointer, illegal-state and illegal-argument errors go to
 * the current thread's uncaught handler, and every error that is not ignored is then logged.
 */
package com.dalmelio.util

import com.dalmelio.api.exceptions.APIException
import com.dalmelio.api.exceptions.ConnectionException
import io.reactivex.exceptions.UndeliverableException
import io.reactivex.functions.Consumer
import io.reactivex.plugins.RxJavaPlugins
import java.io.IOException
import java.net.SocketException
import timber.log.Timber

fun init() {
    if (!TestUtils.inUnitTest())
        RxJavaPlugins.setErrorHandler(Consumer { throwable ->
            val actualError = if (throwable is UndeliverableException) throwable.cause else throwable
            when (actualError) {
                is IOException, is SocketException, is InterruptedException,
                is APIException, is ConnectionException -> return@Consumer
                is NullPointerException, is IllegalStateException, is IllegalArgumentException -> Thread.currentThread()
                    .also { it.uncaughtExceptionHandler.uncaughtException(it, throwable) }
            }
            Timber.e(actualError, "Undeliverable exception received, not sure what to do")
        })
}
