/*
 * Calls a device plugin makes into its terminal: reading mode, settings and currency, logging,
 * forwarding device events and errors toward the app, and handing over sales, reversals and read
 * secure cards. setPluginCallBack registers the PluginListener through which the terminal answers
 * the plugin.
 */
package com.elvevo.core.common.contracts;

import com.elvevo.core.CoreReversal;
import com.elvevo.core.CoreSale;
import com.elvevo.core.CoreSaleResponse;
import com.elvevo.core.CoreSecureCard;
import com.elvevo.core.CoreSettings;
import com.elvevo.core.common.enums.CoreDeviceError;
import com.elvevo.core.common.enums.CoreError;
import com.elvevo.core.common.enums.CoreMessage;
import com.elvevo.core.common.enums.CoreMode;
import com.elvevo.core.common.enums.DeviceEnum;
import com.elvevo.core.common.enums.LogLevel;

import java.util.ArrayList;
import java.util.Currency;
import java.util.HashMap;

/**
 * What a device plugin can ask of the terminal that drives it.
 */
public interface TerminalConnector {

    void setPluginCallBack(PluginListener pluginCallBack);

    CoreMode getMode();

    CoreSettings getSettings();

    Currency getCurrency();

    void log(String message, LogLevel logLevel);

    void sendLogLevelError(CoreError error);

    void sendUserMessages(CoreMessage message);

    void sendDeviceError(CoreDeviceError error);

    void sendConnectionError(String message);

    /**
     * Takes an Object-valued map, while CoreAPIListener.onDeviceConnected receives a DeviceEnum
     * and a String-valued map.
     */
    void sendDeviceConnected(HashMap<String, Object> data);

    void sendDeviceDisconnected(DeviceEnum device);

    void sendDeviceInfo(HashMap<String, String> deviceInfo);

    void sendSelectBluetoothRequired(ArrayList<Object> devices);

    void sendSelectApplicationRequired(ArrayList<String> applications);

    void sendAutoConfigProgressUpdate(String progress);

    void sendOnRequestAmount(CoreSale coreSale);

    void sendSignatureRequired(CoreSale coreSale);

    /**
     * Sends the sale to the gateway; the answer comes back through the plugin's onSaleRetrieved.
     */
    void sendSaleOnline(CoreSale coreSale);

    /**
     * The CoreReversal's uniqueRef, device, reason and reversalData are the fields
     * RestConnector.reversal sends.
     */
    void sendTransactionReversal(CoreReversal reversal);

    void sendTransactionFinished(CoreSaleResponse saleResponse);

    /**
     * The card's token method holds either track or EMV data, which RestConnector.secureCard sends
     * as "track" or "tlv".
     */
    void onCompleteReadSecureCard(CoreSecureCard coreSecureCard);
}
