/*
 * Declares zero as the top-level error code constant, named for an unknown error.
 */
package com.dalmelio.base.data.error

const val UNKNOWN_ERROR = 0
