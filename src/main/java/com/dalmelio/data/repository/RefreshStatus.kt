/*
 * Sealed base of the refresh states, so a `when` over them can be exhaustive.
 */
package com.dalmelio.data.repository

sealed class RefreshStatus
