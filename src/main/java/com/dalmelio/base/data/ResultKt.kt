@file:JvmName("ResultKt")

package com.dalmelio.base.data

import com.dalmelio.base.data.error.BaseError

/**
 * Success may hold null data, so the action receives T?.
 */
fun <T> Result<T>.onSuccess(action: (T?) -> Unit): Result<T> {
    if (this is Result.Success) {
        action(data)
    }
    return this
}

/**
 * Runs only when this Result holds a BaseError. Returns this so the calls chain.
 */
fun <T> Result<T>.onError(action: (BaseError) -> Unit): Result<T> {
    if (throwable is BaseError) {
        action(throwable)
    }
    return this
}
