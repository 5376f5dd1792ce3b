/*
 * Reports each stage of finding and connecting a payment device, including a lookup that finds
 * nothing.
 */
package com.dalmelio.payment.g1p;

public interface DeviceCallback {
    void onConnectingToDevice();
    void onDeviceConnected(G1PDeviceRequest deviceRequest);
    void onDeviceDisconnected();
    void onDeviceLookupStarted(G1PDeviceRequest deviceRequest);
    void onNoDeviceFound();
}
