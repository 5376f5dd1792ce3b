/*
 * Luhn checksum: digits are read right to left, every second one is doubled and reduced to its
 * digit sum, and the total must be divisible by 10.
 */
@file:JvmName("CardValidatorKt")

package com.dalmelio.payment

internal fun String.isValidLuhnNumber(): Boolean {
    val sb = StringBuffer(this)
    val reverse = sb.reverse().toString()
    var oddSum = 0
    var evenSum = 0

    reverse.toCharArray().forEachIndexed { index, c ->
        if (!c.isDigit()) return false
        val digit: Int = Character.digit(c, 10)
        // if it's an odd index
        if (index % 2 != 0) {
            // For 1..9 this gives the digit sum of 2d, e.g. 7 gives 13 % 9 + 1 = 5, which is 1 +
            // 4; for 0 it gives -1 % 9 + 1 = 0.
            val newDigit = (digit * 2 - 1) % 9 + 1
            oddSum += newDigit
        } else {
            evenSum += digit
        }
    }
    return (oddSum + evenSum) % 10 == 0
}
