package com.elvevo.core;

import java.util.ArrayList;
import java.util.Currency;
import java.util.HashMap;

/**
 * The terminal's settings as the gateway returns them: its currency, its feature switches (for
 * example "allowMsrFallback") and the CA keys the devices must no longer use.
 */
public class CoreSettings {

    private final Currency currency;
    private final HashMap<String, Object> features;
    private final ArrayList<CoreCaCertificate> revokedCaCertificates;

    public CoreSettings(Currency currency, HashMap<String, Object> features, ArrayList<CoreCaCertificate> revokedCaCertificates) {
        this.currency = currency;
        this.features = features;
        this.revokedCaCertificates = revokedCaCertificates;
    }

    public Currency getCurrency() {
        return currency;
    }

    public HashMap<String, Object> getFeatures() {
        return features;
    }

    public ArrayList<CoreCaCertificate> getRevokedCaCertificates() {
        return revokedCaCertificates;
    }

    @Override
    public String toString() {
        return "CoreSettings{currency=" + currency + ", features=" + features + "}";
    }
}
