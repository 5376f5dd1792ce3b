/*
 * Result of a validation: Success, or Error carrying the string resource id of the message to
 * show.
 */
package com.dalmelio.payment

sealed class ValidationResult {
    // Validation Success.
    object Success : ValidationResult()

    // Validation Error.
    data class Error(val errorStringId: Int) : ValidationResult()
}
