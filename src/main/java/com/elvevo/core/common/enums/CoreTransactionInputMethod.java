package com.elvevo.core.common.enums;

/**
 * Ways a card may be presented to the device.
 */
public enum CoreTransactionInputMethod {
    SWIPE,
    INSERT,
    TAP,
    SWIPE_OR_INSERT,
    SWIPE_OR_TAP,
    INSERT_OR_TAP,
    SWIPE_OR_INSERT_OR_TAP,
    MANUAL_PAN_ENTRY
}
