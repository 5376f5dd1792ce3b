/*
 * Counts the digit characters in a string, e.g. "a1b2" gives 2.
 */
package com.dalmelio.util

fun String.digitsLength(): Int = count { c -> Character.isDigit(c) }
