package com.elvevo.core;

/**
 * The gateway's answer to a stored-card request, with the stored card's reference.
 */
public class CoreSecureCardResponse extends CoreResponse {

    private String cardReference;

    public String getCardReference() {
        return cardReference;
    }

    public void setCardReference(String cardReference) {
        this.cardReference = cardReference;
    }
}
