// Stand-in for the Zebra Link-OS SDK (a device we can't have), written from the app's callers.
package com.zebra.sdk.util.internal;

/** String helpers. */
public class StringUtilities {
    private StringUtilities() {
    }

    /** The string repeated count times; empty for a count of 0 or less. */
    public static String repeat(String s, int count) {
        if (s == null || count <= 0) {
            return "";
        }
        final StringBuilder result = new StringBuilder(s.length() * count);
        for (int i = 0; i < count; i++) {
            result.append(s);
        }
        return result.toString();
    }
}
