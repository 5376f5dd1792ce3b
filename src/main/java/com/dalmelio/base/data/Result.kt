/*
 * Wraps an outcome as Success with optional data, or as Error with a throwable and optional data;
 * the private constructor limits subtypes to these two.
 */
package com.dalmelio.base.data

sealed class Result<out T> private constructor(
    val data: T? = null,
    val throwable: Throwable? = null
) {
    class Success<out T>(data: T? = null) : Result<T>(data)

    class Error<out T>(
        throwable: Throwable,
        data: T? = null
    ) : Result<T>(data, throwable)
}
