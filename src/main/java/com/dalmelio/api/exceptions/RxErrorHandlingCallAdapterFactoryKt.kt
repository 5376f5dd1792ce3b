/*
 * Holds the pattern that marks an API error message as "no results".
 */
@file:JvmName("RxErrorHandlingCallAdapterFactoryKt")

package com.dalmelio.api.exceptions

import java.util.regex.Pattern

/**
 * find() matches anywhere, e.g. "Your request for shoes did not return any results."
 */
val NO_RESULTS_PATTERN: Pattern = Pattern.compile("Your request .*did not return any results\\.")
