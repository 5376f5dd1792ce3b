package com.elvevo.core.common.enums;

/**
 * Card devices a terminal can drive; NODEVICE means none is connected.
 */
public enum DeviceEnum {
    NODEVICE,
    BBPOSDEVICE
}
