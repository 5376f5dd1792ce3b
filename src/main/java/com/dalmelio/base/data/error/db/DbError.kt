/*
 * Database error type that passes a code, with or without a message, to BaseError's constructors.
 */
package com.dalmelio.base.data.error.db

import com.dalmelio.base.data.error.BaseError

class DbError : BaseError {
    constructor(code: Int): super(code)
    constructor(code: Int, message: String): super(code, message)
}
