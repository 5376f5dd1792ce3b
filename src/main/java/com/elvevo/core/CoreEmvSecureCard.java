package com.elvevo.core;

/**
 * Chip card data for a stored card, as a TLV hex string.
 */
public class CoreEmvSecureCard {

    private String ksn;
    private String tlvString;
    private String cardType;

    public String getKsn() {
        return ksn;
    }

    public void setKsn(String ksn) {
        this.ksn = ksn;
    }

    public String getTlvString() {
        return tlvString;
    }

    public void setTlvString(String tlvString) {
        this.tlvString = tlvString;
    }

    public String getCardType() {
        return cardType;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }
}
