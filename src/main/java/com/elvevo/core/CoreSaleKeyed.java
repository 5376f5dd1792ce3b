package com.elvevo.core;

/**
 * A sale with a card number keyed on the device, encrypted under its KSN, and the expiry as MMYY.
 */
public class CoreSaleKeyed extends CoreSale {

    private String encryptedData;
    private String ksn;
    private String expiryDate;

    public CoreSaleKeyed(CoreSale sale) {
        super(sale);
    }

    public String getEncryptedData() {
        return encryptedData;
    }

    public void setEncryptedData(String encryptedData) {
        this.encryptedData = encryptedData;
    }

    public String getKsn() {
        return ksn;
    }

    public void setKsn(String ksn) {
        this.ksn = ksn;
    }

    public String getExpiryDate() {
        return expiryDate;
    }

    public void setExpiryDate(String expiryDate) {
        this.expiryDate = expiryDate;
    }
}
