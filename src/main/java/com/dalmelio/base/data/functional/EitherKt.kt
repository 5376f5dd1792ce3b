package com.dalmelio.base.data.functional

// Composes this function with f: the result of this is passed to f
fun <A, B, C> ((A) -> B).c(f:(B) -> C) = {x: A-> f(this(x))}

fun <T, L, R> Either<L, R>.flatMap(fn: (R) -> Either<L, T>): Either<L, T> =
    when (this) {
        is Either.Left -> Either.Left(a)
        is Either.Right -> fn(b)
    }

/**
 * Wraps fn's result in Right, so a Left passes through unchanged and fn never runs.
 */
fun <T, L, R> Either<L, R>.map(fn: (R) -> T): Either<L, T> =
    this.flatMap(fn.c(::right))

/**
 * The fallback is returned only for Left.
 */
fun <L, R> Either<L, R>.getOrElse(value: R): R =
    when (this) {
        is Either.Left -> value
        is Either.Right -> b
    }
