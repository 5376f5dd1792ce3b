// Stand-in for the Zebra Link-OS SDK (a device we can't have), written from the app's callers.
package com.zebra.sdk.printer;

/** The printer control language. */
public enum PrinterLanguage {
    ZPL
}
