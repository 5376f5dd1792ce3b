/*
 * Payment prompts and interruptions that the wrapper maps from terminal messages and device
 * errors.
 */
package com.dalmelio.payment.g1p;

public enum PaymentEvent {
    SWIPE,
    SWIPE_AGAIN,
    CARD_REQUIRES_CHIP_READ,
    PIN_REQUIRED,
    INVALID_PIN,
    INVALID_PIN_LAST_ATTEMPT,
    TRANSACTION_TERMINATED,
    CARD_REMOVED,
    DEVICE_BUSY,
    CALL_BANK,
    INVALID_CARD,
    SWIPE_FAILED
}
