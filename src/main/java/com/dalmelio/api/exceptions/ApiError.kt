package com.dalmelio.api.exceptions

/**
 * All codes are negative and distinct, so they can be matched by value.
 */
const val ERROR_GENERAL = -1
const val ERROR_NO_INTERNET = -2
const val ERROR_TIMEOUT = -3
const val ERROR_NO_RESULTS = -4
const val ERROR_API_INTERNAL = -5
const val ERROR_PARSING = -6

/**
 * A failed API call: one of the codes above and the message to show.
 */
class ApiError(val code: Int, message: String? = null) : Exception(message)
