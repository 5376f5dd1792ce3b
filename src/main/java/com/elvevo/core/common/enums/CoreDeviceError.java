package com.elvevo.core.common.enums;

/**
 * Errors of the card device and of the card read. Device errors and transaction results are
 * mapped to the constant of the same name.
 */
public enum CoreDeviceError {
    APDU_ERROE,
    TIMEOUT,
    WRONG_DEVICE,
    DEVICE_BUSY,
    DEVICE_CANNOT_BE_NULL,
    ERROR_DEVICE_NOT_SUPPORTED,
    SETTINGS_MISSING,
    FAIL_TO_START_BT,
    INVALID_FUNCTION_IN_CURRENT_CONNECTION_MODE,
    AUTO_CONFIG_ERROR,
    NETWORK_NOT_AVAILABLE,
    INPUT_METHOD_NOT_SUPPORTED,
    INPUT_METHOD_NOT_SUPPORTED_FOR_DELAYED_AUTH,
    UNSUPPORTED_CARD_TYPE,
    SWIPE_FAILED,
    PIN_FAILED,
    ICC_CARD_REMOVED,
    TERMINATED,
    TRANSACTION_ABORTED,
    TRANSACTION_CANCELLED,
    TRANSACTION_ERROR
}
