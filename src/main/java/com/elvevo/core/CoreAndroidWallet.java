package com.elvevo.core;

import java.math.BigDecimal;

/**
 * A sale paid from a phone wallet; it goes to the gateway without a card read.
 */
public class CoreAndroidWallet extends CoreSale {

    public CoreAndroidWallet(BigDecimal amount) {
        super(amount);
    }
}
