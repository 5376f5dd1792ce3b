package com.bbpos.bbdevice001;

import java.util.UUID;

/**
 * GATT identifiers of the Bluetooth LE reader.
 */
final class GattUuids {

    /**
     * The characteristic commands are written to; the reader acknowledges each chunk.
     */
    static final UUID CHARACTERISTIC_UUID = UUID.fromString("0000fff2-0000-1000-8000-00805f9b34fb");

    private GattUuids() {
    }
}
