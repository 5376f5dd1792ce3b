// Stand-in for the Zebra Link-OS SDK (a device we can't have), written from the app's callers.
package com.zebra.sdk.printer;

/** The printer's state as last read. */
public class PrinterStatus {
    public boolean isReadyToPrint;

    PrinterStatus(boolean isReadyToPrint) {
        this.isReadyToPrint = isReadyToPrint;
    }
}
