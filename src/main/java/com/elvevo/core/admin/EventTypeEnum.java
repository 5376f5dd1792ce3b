package com.elvevo.core.admin;

/**
 * Events that pass through the Controller's queue. The first group are requests the terminal
 * carries out itself; the others are reported to the app's listener.
 */
public enum EventTypeEnum {
    DEVICE_INIT,
    REQUEST_CARD,
    PRINT_RECEIPT,
    CLOSE_TRANSACTION_BATCH,
    CANCEL_TRANSACTION,

    USER_MESSAGES,
    SETTINGS_RETRIEVED_AND_PARSED,
    ERROR_SETTINGS,
    ERROR_DEVICE,
    ERROR_SALE,
    DEVICE_CONNECTED,
    DEVICE_DISCONNECTED,
    DEVICE_CONNECTION_ERROR,
    DEVICE_INFO,
    SELECT_BT_DEVICE,
    SELECT_APPLICATION,
    AUTO_CONFIG_PROGRESS,
    REQUEST_AMOUNT,
    SIGNATURE_REQUIRED,
    SALE_RESPONSE,
    OFFLINE_SALE_REQUEST,
    REVERSAL_RESPONSE,
    SECURE_CARD_RESPONSE,
    CLOSE_BATCH_RESPONSE
}
