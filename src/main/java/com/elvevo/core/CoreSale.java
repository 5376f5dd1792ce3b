/*
 * Mutable holder of one sale's amount, transaction type, device and card details, fallback state
 * and signature. The card-specific subclasses are built from an existing sale through the
 * protected copy constructor, and then add their own card data. No setter checks its value; each
 * stores what it is given.
 */
package com.elvevo.core;

import com.elvevo.core.common.enums.CoreEmvType;
import com.elvevo.core.common.enums.CoreTransactionInputMethod;
import com.elvevo.core.common.enums.FallbackReason;
import com.elvevo.core.common.enums.TransactionType;

import java.math.BigDecimal;

/**
 * A sale for an amount. A plain sale asks the connected device for a card; once card data is
 * read it becomes a CoreSaleTrack, CoreSaleEmv or CoreSaleKeyed carrying the same fields.
 */
public class CoreSale {

    /**
     * The constructor stores this without checking, so it can be null.
     */
    private BigDecimal amount;
    /**
     * Defaults to SALE, so only other transaction types need the setter.
     */
    private TransactionType transactionType = TransactionType.SALE;
    /**
     * Null until set; BBPoseDeviceHelper.checkSupportedInputMethods accepts null as the default
     * modes, while a set method must be among those the plugin supports.
     */
    private CoreTransactionInputMethod transactionInputMethod;
    private CoreEmvType emvType;
    private String deviceType;
    private String deviceFirmware;
    private String serial;
    private String cardType;
    private String maskedPAN;
    private String cardHolderName;
    /**
     * Set independently of fallbackReason; neither setter touches the other field.
     */
    private boolean fallback;
    private FallbackReason fallbackReason;
    private boolean contactlessMsr;
    private boolean signatureRequired;
    /**
     * Written only through its setter and carried over by the copy constructor.
     */
    private boolean delayedAuthEnabled;
    /**
     * Null until captured; the setter stores the given instance, not a copy.
     */
    private CoreSignature signature;

    public CoreSale(BigDecimal amount) {
        this.amount = amount;
    }

    /**
     * Copies every field of another sale, so a sale keeps them when it changes kind.
     */
    protected CoreSale(CoreSale sale) {
        // A shallow copy that throws NullPointerException for a null sale. Objects such as the
        // signature are shared with the source, so strokes drawn on one show on both. A field
        // added to this class must be copied here too, or it is lost when a plain sale becomes a
        // CoreSaleTrack, CoreSaleEmv or CoreSaleKeyed.
        this.amount = sale.amount;
        this.transactionType = sale.transactionType;
        this.transactionInputMethod = sale.transactionInputMethod;
        this.emvType = sale.emvType;
        this.deviceType = sale.deviceType;
        this.deviceFirmware = sale.deviceFirmware;
        this.serial = sale.serial;
        this.cardType = sale.cardType;
        this.maskedPAN = sale.maskedPAN;
        this.cardHolderName = sale.cardHolderName;
        this.fallback = sale.fallback;
        this.fallbackReason = sale.fallbackReason;
        this.contactlessMsr = sale.contactlessMsr;
        this.signatureRequired = sale.signatureRequired;
        this.delayedAuthEnabled = sale.delayedAuthEnabled;
        this.signature = sale.signature;
    }

    public BigDecimal getAmount() {
        return amount;
    }

    /**
     * Replaces the amount after construction, with no check for null or sign.
     */
    public void setAmount(BigDecimal amount) {
        this.amount = amount;
    }

    public TransactionType getTransactionType() {
        return transactionType;
    }

    public void setTransactionType(TransactionType transactionType) {
        this.transactionType = transactionType;
    }

    public CoreTransactionInputMethod getTransactionInputMethod() {
        return transactionInputMethod;
    }

    public void setTransactionInputMethod(CoreTransactionInputMethod transactionInputMethod) {
        this.transactionInputMethod = transactionInputMethod;
    }

    public CoreEmvType getEmvType() {
        return emvType;
    }

    public void setEmvType(CoreEmvType emvType) {
        this.emvType = emvType;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public String getDeviceFirmware() {
        return deviceFirmware;
    }

    public void setDeviceFirmware(String deviceFirmware) {
        this.deviceFirmware = deviceFirmware;
    }

    public String getSerial() {
        return serial;
    }

    public void setSerial(String serial) {
        this.serial = serial;
    }

    public String getCardType() {
        return cardType;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public String getMaskedPAN() {
        return maskedPAN;
    }

    public void setMaskedPAN(String maskedPAN) {
        this.maskedPAN = maskedPAN;
    }

    public String getCardHolderName() {
        return cardHolderName;
    }

    public void setCardHolderName(String cardHolderName) {
        this.cardHolderName = cardHolderName;
    }

    public boolean isFallback() {
        return fallback;
    }

    public void setFallback(boolean fallback) {
        this.fallback = fallback;
    }

    public FallbackReason getFallbackReason() {
        return fallbackReason;
    }

    public void setFallbackReason(FallbackReason fallbackReason) {
        this.fallbackReason = fallbackReason;
    }

    public boolean isContactlessMsr() {
        return contactlessMsr;
    }

    public void setContactlessMsr(boolean contactlessMsr) {
        this.contactlessMsr = contactlessMsr;
    }

    public boolean isSignatureRequired() {
        return signatureRequired;
    }

    public void setSignatureRequired(boolean signatureRequired) {
        this.signatureRequired = signatureRequired;
    }

    public void setDelayedAuthEnabled(boolean delayedAuthEnabled) {
        this.delayedAuthEnabled = delayedAuthEnabled;
    }

    public CoreSignature getSignature() {
        return signature;
    }

    /**
     * Only this sale gets the new instance; a sale copied from it earlier keeps the old reference.
     */
    public void setSignature(CoreSignature signature) {
        this.signature = signature;
    }
}
