// Stand-in for the Zebra Link-OS SDK (a device we can't have), written from the app's callers.
package com.zebra.sdk.graphics;

/** An image that a printer can print. */
public interface ZebraImageI {
}
