/*
 * Holds one stored card's swiped data as plain string properties with getters and setters: the KSN
 * the device encrypted under, the encrypted track data, the holder's name and the card type.
 * Nothing is checked, and each field stays null until it is set.
 */
package com.elvevo.core;

/**
 * Swiped card data for a stored card, encrypted by the device under its KSN.
 */
public class CoreTrackSecureCard {

    private String ksn;
    private String encryptedTrackData;
    private String cardHolderName;
    private String cardType;

    public String getKsn() {
        return ksn;
    }

    public void setKsn(String ksn) {
        this.ksn = ksn;
    }

    public String getEncryptedTrackData() {
        return encryptedTrackData;
    }

    public void setEncryptedTrackData(String encryptedTrackData) {
        this.encryptedTrackData = encryptedTrackData;
    }

    public String getCardHolderName() {
        return cardHolderName;
    }

    public void setCardHolderName(String cardHolderName) {
        this.cardHolderName = cardHolderName;
    }

    public String getCardType() {
        return cardType;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }
}
