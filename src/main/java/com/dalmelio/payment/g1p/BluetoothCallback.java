/*
 * Receives the Bluetooth device list that BluetoothDevicesDebouncer delivers once updates settle.
 */
package com.dalmelio.payment.g1p;

import android.bluetooth.BluetoothDevice;

import java.util.List;

public interface BluetoothCallback {
    void onSelectBTDevice(List<BluetoothDevice> bluetoothDevices);
}
