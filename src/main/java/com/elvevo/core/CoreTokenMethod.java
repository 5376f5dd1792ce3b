package com.elvevo.core;

/**
 * The card data a stored card is made from: a swipe or a chip read.
 */
public class CoreTokenMethod {

    private CoreTrackSecureCard trackSecureCard;
    private CoreEmvSecureCard emvSecureCard;

    public CoreTokenMethod(CoreTrackSecureCard trackSecureCard) {
        this.trackSecureCard = trackSecureCard;
    }

    public CoreTokenMethod(CoreEmvSecureCard emvSecureCard) {
        this.emvSecureCard = emvSecureCard;
    }

    public CoreTrackSecureCard getTrackSecureCard() {
        return trackSecureCard;
    }

    public CoreEmvSecureCard getEmvSecureCard() {
        return emvSecureCard;
    }
}
