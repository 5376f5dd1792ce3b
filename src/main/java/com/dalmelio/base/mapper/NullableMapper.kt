package com.dalmelio.base.mapper

/**
 * Maps a model to its API form and back; null maps to null, and lists leave out what maps to null.
 */
abstract class NullableMapper<F, T> {
    abstract fun map(from: F?): T?

    abstract fun reverse(to: T?): F?

    fun map(from: List<F?>?): List<T> = from.orEmpty().mapNotNull { map(it) }

    fun reverse(to: List<T?>?): List<F> = to.orEmpty().mapNotNull { reverse(it) }
}
