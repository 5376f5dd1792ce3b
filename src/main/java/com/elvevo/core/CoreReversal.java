/*
 * Immutable reversal request: the device, the sale's reference, a reason and reversal data are
 * fixed in the constructor and read through getters, with no checks on any of them.
 */
package com.elvevo.core;

/**
 * Asks the gateway to reverse an approved sale that the card declined afterwards.
 */
public class CoreReversal {

    private final String device;
    /**
     * Identifies which sale the gateway should reverse.
     */
    private final String uniqueRef;
    private final String reason;
    private final String reversalData;

    public CoreReversal(String device, String uniqueRef, String reason, String reversalData) {
        this.device = device;
        this.uniqueRef = uniqueRef;
        this.reason = reason;
        this.reversalData = reversalData;
    }

    public String getDevice() {
        return device;
    }

    public String getUniqueRef() {
        return uniqueRef;
    }

    public String getReason() {
        return reason;
    }

    public String getReversalData() {
        return reversalData;
    }
}
