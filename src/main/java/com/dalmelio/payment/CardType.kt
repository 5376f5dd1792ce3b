package com.dalmelio.payment

/**
 * Card brand, told from the number's leading digits. The constant's name is what is sent as the
 * card type, e.g. "VISA"; a number that matches no brand gives UNKNOWN.
 */
enum class CardType(private val pattern: Regex?) {
    VISA(Regex("^4\\d*")),
    MASTERCARD(Regex("^(5[1-5]|222[1-9]|22[3-9]\\d|2[3-6]\\d{2}|27[01]\\d|2720)\\d*")),
    AMEX(Regex("^3[47]\\d*")),
    DINERS(Regex("^3(0[0-5]|[68])\\d*")),
    DISCOVER(Regex("^(6011|65|64[4-9]|622)\\d*")),
    JCB(Regex("^35\\d*")),
    MAESTRO(Regex("^(5[06-9]|6\\d)\\d*")),
    UNKNOWN(null);

    companion object {
        /**
         * The first brand in declaration order whose prefix matches wins, so the specific
         * Discover ranges are tried before the wider Maestro 6x range. Spaces and dashes are
         * ignored.
         */
        @JvmStatic
        fun fromCardNumber(cardNumber: String?): CardType {
            val digits = cardNumber?.replace(Regex("[\\s-]"), "") ?: return UNKNOWN
            if (digits.isEmpty()) return UNKNOWN
            return values().firstOrNull { it.pattern?.matches(digits) == true } ?: UNKNOWN
        }
    }
}
