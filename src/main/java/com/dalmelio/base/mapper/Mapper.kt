package com.dalmelio.base.mapper

/**
 * Maps a model to its API form and back, one at a time or a list at once.
 */
abstract class Mapper<F, T> {
    abstract fun map(from: F): T

    abstract fun reverse(to: T): F

    fun map(from: List<F>): List<T> = from.map { map(it) }

    fun reverse(to: List<T>): List<F> = to.map { reverse(it) }
}
