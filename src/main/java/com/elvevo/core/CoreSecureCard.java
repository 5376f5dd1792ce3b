/*
 * Request to store a card at the gateway: the reference is fixed at construction, while the device
 * type, entry mode and token method are set afterwards. The card data itself sits in the
 * CoreTokenMethod, which holds either a swipe or a chip read.
 */
package com.elvevo.core;

import com.elvevo.core.common.enums.CoreCardEntryMode;

/**
 * A card to store at the gateway under a reference, with the card data read for it.
 */
public class CoreSecureCard {

    /**
     * Has no setter, so the reference cannot change once the request is made.
     */
    private String cardReference;
    private String deviceType;
    private CoreCardEntryMode coreCardEntryMode;
    private CoreTokenMethod coreTokenMethod;

    public CoreSecureCard(String cardReference) {
        this.cardReference = cardReference;
    }

    public String getCardReference() {
        return cardReference;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public CoreCardEntryMode getCoreCardEntryMode() {
        return coreCardEntryMode;
    }

    public void setCoreCardEntryMode(CoreCardEntryMode coreCardEntryMode) {
        this.coreCardEntryMode = coreCardEntryMode;
    }

    public CoreTokenMethod getCoreTokenMethod() {
        return coreTokenMethod;
    }

    public void setCoreTokenMethod(CoreTokenMethod coreTokenMethod) {
        this.coreTokenMethod = coreTokenMethod;
    }
}
