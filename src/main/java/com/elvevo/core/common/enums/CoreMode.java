package com.elvevo.core.common.enums;

/**
 * Gateway environment the terminal works against.
 */
public enum CoreMode {
    LIVE,
    TEST,
    DEV
}
