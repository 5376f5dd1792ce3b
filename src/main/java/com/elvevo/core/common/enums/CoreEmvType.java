package com.elvevo.core.common.enums;

/**
 * EMV flow a device runs: standard, or quick chip (card may be removed before the host answers).
 */
public enum CoreEmvType {
    STANDARD,
    QUICK_CHIP
}
