package com.dalmelio.base.data.error

/**
 * An error with a numeric code; UNKNOWN_ERROR when the cause is not known.
 */
open class BaseError(val code: Int = UNKNOWN_ERROR, message: String? = null) : Exception(message)
