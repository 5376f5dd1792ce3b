// Stand-in for the Zebra Link-OS SDK (a device we can't have), written from the app's callers.
package com.zebra.sdk.comm;

/** A Bluetooth printer at a MAC address, without pairing security. */
public class BluetoothConnectionInsecure extends StandInConnection {
    public BluetoothConnectionInsecure(String macAddress) {
        super(macAddress);
    }
}
