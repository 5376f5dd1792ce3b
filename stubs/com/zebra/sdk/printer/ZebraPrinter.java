// Stand-in for the Zebra Link-OS SDK (a device we can't have), written from the app's callers.
package com.zebra.sdk.printer;

import com.zebra.sdk.comm.ConnectionException;
import com.zebra.sdk.graphics.ZebraImageI;

/** A printer reached through a connection. */
public interface ZebraPrinter {
    PrinterLanguage getPrinterControlLanguage();

    PrinterStatus getCurrentStatus() throws ConnectionException;

    /**
     * Prints the image at x, y, scaled to width and height (0 or less keeps the image's own).
     * Inside a format it is only a field of the label being sent; otherwise it is a label of its
     * own.
     */
    void printImage(ZebraImageI image, int x, int y, int width, int height, boolean insideFormat)
            throws ConnectionException;
}
