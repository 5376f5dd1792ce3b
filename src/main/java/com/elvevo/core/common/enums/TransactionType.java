package com.elvevo.core.common.enums;

/**
 * Kind of transaction sent to the gateway; OFFLINE_DECLINE records a card's own decline.
 */
public enum TransactionType {
    SALE,
    OFFLINE_DECLINE
}
