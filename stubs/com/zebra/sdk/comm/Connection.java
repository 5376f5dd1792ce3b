// Stand-in for the Zebra Link-OS SDK (a device we can't have), written from the app's callers.
package com.zebra.sdk.comm;

/** A link to a printer: what is written goes to the printer, which may answer. */
public interface Connection {
    void open() throws ConnectionException;

    void close() throws ConnectionException;

    boolean isConnected();

    void write(byte[] data) throws ConnectionException;

    /**
     * Sends the data and returns the printer's answer; with a terminator the answer ends with it.
     */
    byte[] sendAndWaitForResponse(byte[] data, int initialResponseTimeout, int responseCompletionTimeout,
                                  String terminator) throws ConnectionException;
}
