/*
 * Collects card fields through chainable setters that each return the same instance, then validate
 * checks them in a fixed order and returns the first failure as a string-resource error, or
 * Success. Fields stay null until set. A null name is skipped, while a null number, month, year,
 * CVV or postal code fails.
 */
package com.dalmelio.payment

import com.dalmelio.nativeapp.R

import org.threeten.bp.Year
import org.threeten.bp.format.DateTimeFormatter

import timber.log.Timber

class CardValidator {
    var nameOnCard: String? = null
    var cardNumber: String? = null
    var month: String? = null
    var year: String? = null
    var cvv: String? = null
    var postalCode: String? = null

    fun withNameOnCard(nameOnCard: String): CardValidator {
        this.nameOnCard = nameOnCard
        return this
    }

    fun withCardNumber(cardNumber: String): CardValidator {
        this.cardNumber = cardNumber
        return this
    }

    fun withMonth(month: String): CardValidator {
        this.month = month
        return this
    }

    /**
     * The yy pattern maps two digits onto a 2000-based century, e.g. "27" becomes "2027"; on a
     * parse failure the error is logged and year keeps its previous value.
     */
    fun withYY(yy: String): CardValidator {
        try {
            val formatter = DateTimeFormatter.ofPattern("yy")
            this.year = Year.parse(yy, formatter).toString()
        } catch (e: Exception) {
            Timber.e(e)
        }
        return this
    }

    /**
     * Stored as given, with no parsing or range check.
     */
    fun withYYYY(yyyy: String): CardValidator {
        year = yyyy
        return this
    }

    fun withCvv(cvv: String): CardValidator {
        this.cvv = cvv
        return this
    }

    fun withPostalCode(postalCode: String): CardValidator {
        this.postalCode = postalCode
        return this
    }

    fun validate(): ValidationResult {
        // Check for valid name on card
        nameOnCard?.let { nameOnCard ->
            if (nameOnCard.isEmpty()) {
                return ValidationResult.Error(R.string.manual_card_alert_no_card_holder)
            }
        }

        // Check for valid card number
        var isCardNumberValid: Boolean
        // Numbers shorter than 13 characters fail before the Luhn check runs; no upper length
        // bound is applied, but any non-digit makes the Luhn check fail.
        cardNumber?.let {
            cardNumber ->
            isCardNumberValid = cardNumber.isNotEmpty() && cardNumber.length >= 13
            if (!isCardNumberValid) {
                return ValidationResult.Error(R.string.manual_card_alert_invalid_card_number)
            }
            isCardNumberValid = cardNumber.isValidLuhnNumber()
            if (!isCardNumberValid) {
                return ValidationResult.Error(R.string.manual_card_alert_invalid_card_number)
            }
        } ?: return ValidationResult.Error(R.string.manual_card_alert_invalid_card_number)

        // Month and year are only checked for presence, not for range or expiry.
        if (month.isNullOrEmpty()) {
            return ValidationResult.Error(R.string.manual_card_alert_invalid_expiration)
        }

        if (year.isNullOrEmpty()) {
            return ValidationResult.Error(R.string.manual_card_alert_invalid_expiration)
        }

        // Numbers starting with 34 or 37 need a 4-digit CVV and all others need 3, e.g. "371..."
        // gives 4 and "411..." gives 3.
        val getCvvLengthByCard: (String?) -> Int = { cardNumber ->
            when {
                cardNumber == null -> 3
                cardNumber.startsWith("34") || cardNumber.startsWith("37") -> 4
                else -> 3
            }
        }

        // Check for valid cvv
        val cvvLength = getCvvLengthByCard(cardNumber)

        // Fails when cvv is null or empty, since isEmpty then yields null or true and neither
        // equals false, or when its length differs from cvvLength; the elvis binds before !=.
        if (cvv?.isEmpty() != false || cvv?.length ?: 0 != cvvLength) {
            return ValidationResult.Error(R.string.manual_card_alert_invalid_cvv)
        }

        // Check for valid postal code
        if (postalCode.isNullOrEmpty()) {
            return ValidationResult.Error(R.string.manual_card_alert_invalid_postal_code)
        }
        return ValidationResult.Success
    }

}
