/*
 * Refresh outcome that carries the Throwable which caused the refresh to fail.
 */
package com.dalmelio.data.repository

data class RefreshFailure(val cause: Throwable) : RefreshStatus()
