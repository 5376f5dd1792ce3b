package com.elvevo.core.common.enums;

/**
 * How the card device is attached.
 */
public enum DeviceConnectionType {
    BLUETOOTH,
    AUDIO
}
