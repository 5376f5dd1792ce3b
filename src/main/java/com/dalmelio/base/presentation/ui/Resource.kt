package com.dalmelio.base.presentation.ui

/**
 * State of a request shown by a screen: still loading, done with its data, or failed with the
 * throwable that stopped it.
 */
sealed class Resource<T>(open val data: T? = null, open val throwable: Throwable? = null) {
    class Loading<T> : Resource<T>()

    class Success<T>(override val data: T? = null) : Resource<T>(data)

    class Error<T>(override val throwable: Throwable? = null) : Resource<T>(null, throwable)
}
