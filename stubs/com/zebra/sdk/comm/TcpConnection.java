// Stand-in for the Zebra Link-OS SDK (a device we can't have), written from the app's callers.
package com.zebra.sdk.comm;

/** A network printer at an address and port. */
public class TcpConnection extends StandInConnection {
    public TcpConnection(String address, int port) {
        super(address + ":" + port);
    }
}
