package com.bbpos.bbdevice001;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;

/**
 * A {@link ByteWriter} that writes to a Bluetooth GATT characteristic in chunks.
 */
class BluetoothWriter extends ByteWriter {
    private static final String TAG = "com.bbpos.bbdevice001.y";
    private BluetoothGatt gatt;
    private BluetoothGattCharacteristic characteristic;
    private Object lock;

    /**
     * Default block size. setChunkSize only accepts values above zero.
     */
    private int chunkSize = 18;

    protected BluetoothWriter(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, Object writeLock) {
        this.gatt  = gatt;
        this.characteristic = characteristic;
        this.lock = writeLock;
    }

    /**
     * Sets the maximum size for a block of bytes to push over BLE.
     * Values of zero or less are ignored.
     *
     * @param size maximum size in bytes for blocks sent over BLE
     */
    protected void setChunkSize(int size) {
        if (size > 0) {
            this.chunkSize = size;
        }
    }

    @Override
    protected synchronized void write(byte[] bytes) {
        if (characteristic.getUuid().equals(GattUuids.CHARACTERISTIC_UUID)) {
            // wait on the lock after each chunk, up to 3 seconds
            int offset = 0;
            // Copied once, so a setChunkSize call during a write does not change this message's
            // chunking. Example: 40 bytes with 18 go out as 18, 18 and 4.
            int chunkSize = this.chunkSize;
            while (offset < bytes.length) {
                int sendSize = Math.min(chunkSize, bytes.length - offset);
                byte[] next = new byte[sendSize];
                System.arraycopy(bytes, offset, next, 0, sendSize);

                characteristic.setValue(next);
                gatt.writeCharacteristic(characteristic);

                synchronized (lock) {
                    try {
                        // Ends early when another thread notifies the shared writeLock, otherwise
                        // after 3 s. The offset advances either way, so a chunk is never resent.
                        lock.wait(3000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    offset += sendSize;
                }
            }
        } else {
            int offset = 0;
            int chunkSize = this.chunkSize;
            while (offset < bytes.length) {
                int sendSize = Math.min(chunkSize, bytes.length - offset);
                byte[] next = new byte[sendSize];
                System.arraycopy(bytes, offset, next, 0, sendSize);

                characteristic.setValue(next);
                gatt.writeCharacteristic(characteristic);
                offset += sendSize;
                try {
                    // Other characteristics get no notify handshake, only a fixed 10 ms gap
                    // between chunks.
                    Thread.sleep(10);
                } catch (InterruptedException e) { }
            }
        }
    }

    @Override
    protected void stop() { }
}
