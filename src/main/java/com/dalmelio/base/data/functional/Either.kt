/*
 * Two-case value type in which Left holds an `a` and Right holds a `b`. The `isLeft` and `isRight`
 * flags report the held case, and `fold` calls whichever function matches that case, returning its
 * result typed as Any.
 */
package com.dalmelio.base.data.functional

sealed class Either<out L, out R> {

    val isRight get() = this is Right<R>
    val isLeft get() = this is Left<L>

    fun <L> left(a: L) = Left(a)
    fun <R> right(b: R) = Right(b)

    fun fold(fnL: (L) -> Any, fnR: (R) -> Any): Any =
            when (this) {
                is Left -> fnL(a)
                is Right -> fnR(b)
            }

    data class Left<out L>(val a: L): Either<L, Nothing>()
    data class Right<out R>(val b: R): Either<Nothing, R>()
}
