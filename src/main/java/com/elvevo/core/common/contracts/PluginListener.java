package com.elvevo.core.common.contracts;

import com.elvevo.core.CoreResponse;
import com.elvevo.core.CoreSale;
import com.elvevo.core.CoreSaleResponse;
import com.elvevo.core.CoreSecureCard;
import com.elvevo.core.CoreSignature;
import com.elvevo.core.CoreUnreferencedRefund;

/**
 * What a terminal asks of the device plugin that drives a card device.
 */
public interface PluginListener {

    void init(TerminalConnector connector);

    void stop();

    void deviceInfo();

    void startAutoConfig();

    void onSelectedBluetoothCompleted(int selected);

    void onRequestCard(CoreSale coreSale);

    void onRequestSecureCard(CoreSecureCard coreSecureCard);

    void onRequestUnreferencedRefund(CoreUnreferencedRefund refund);

    void onSelectApplicationCompleted(int index);

    void onSignatureCompleted(CoreSignature signature);

    /**
     * The gateway's answer to a sale the plugin sent online.
     */
    void onSaleRetrieved(CoreSaleResponse saleResponse);

    void onReversalCompleted(CoreResponse response);

    /**
     * The sale the plugin sent online failed for good; no answer will come.
     */
    void onErrorPerm();

    /**
     * The sale the plugin sent online was taken offline instead.
     */
    void transactionWentOffline();

    void cancelTransaction();
}
