package com.elvevo.core.common.enums;

/**
 * How much the SDK logs: everything, info and errors, errors only, or nothing.
 */
public enum LogLevel {
    LEVEL_FULL,
    LEVEL_INFO,
    LEVEL_ERROR,
    LEVEL_NONE
}
