package com.elvevo.core;

/**
 * A sale with the EMV data of a chip or contactless read, as a TLV hex string, and the PIN block
 * when one was entered.
 */
public class CoreSaleEmv extends CoreSale {

    private String ksn;
    private String tlvString;
    private String encryptedPinBlock;
    private String pinBlockKsn;
    private String encryptedC2;

    public CoreSaleEmv(CoreSale sale) {
        super(sale);
    }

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

    public String getEncryptedPinBlock() {
        return encryptedPinBlock;
    }

    public void setEncryptedPinBlock(String encryptedPinBlock) {
        this.encryptedPinBlock = encryptedPinBlock;
    }

    public String getPinBlockKsn() {
        return pinBlockKsn;
    }

    public void setPinBlockKsn(String pinBlockKsn) {
        this.pinBlockKsn = pinBlockKsn;
    }

    public String getEncryptedC2() {
        return encryptedC2;
    }

    public void setEncryptedC2(String encryptedC2) {
        this.encryptedC2 = encryptedC2;
    }
}
