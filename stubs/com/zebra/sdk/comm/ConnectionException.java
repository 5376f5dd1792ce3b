// Stand-in for the Zebra Link-OS SDK (a device we can't have), written from the app's callers.
package com.zebra.sdk.comm;

/** A failure to open, write to, read from or close a printer connection. */
public class ConnectionException extends Exception {
    public ConnectionException(String message) {
        super(message);
    }

    public ConnectionException(String message, Throwable cause) {
        super(message, cause);
    }
}
