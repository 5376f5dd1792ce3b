/*
 * Holds a success value fixed at "0" and a nullable error string, read through getters.
 */
package com.dalmelio.api.exceptions

class BaseApiError {
    fun getError(): String? { return error }
    fun getSuccess(): String { return success }

    private val success: String = "0"
    private var error: String? = null
}
