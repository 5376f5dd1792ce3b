package com.elvevo.core.common.enums;

/**
 * How card data was read.
 */
public enum CoreCardEntryMode {
    SWIPED,
    ICC
}
