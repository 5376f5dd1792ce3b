/*
 * Callbacks the app implements to hear about messages, sale, refund, reversal, batch and
 * secure-card results, gateway and device errors, device connections and choices a user must make.
 * onLogMessage comes from the extended CoreAPILogsListener. Several result types are the ones
 * RestConnector fills from gateway answers.
 */
package com.elvevo.core.common.contracts;

import com.elvevo.core.CoreCloseBatchResponse;
import com.elvevo.core.CoreRefundResponse;
import com.elvevo.core.CoreResponse;
import com.elvevo.core.CoreSale;
import com.elvevo.core.CoreSaleResponse;
import com.elvevo.core.CoreSecureCardResponse;
import com.elvevo.core.CoreSettings;
import com.elvevo.core.CoreSignature;
import com.elvevo.core.CoreTransactions;
import com.elvevo.core.common.enums.CoreDeviceError;
import com.elvevo.core.common.enums.CoreError;
import com.elvevo.core.common.enums.CoreMessage;
import com.elvevo.core.common.enums.DeviceEnum;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Everything a terminal reports to the app. On Android the calls arrive on the main thread.
 */
public interface CoreAPIListener extends CoreAPILogsListener {

    void onMessage(CoreMessage message);

    void onSaleResponse(CoreSaleResponse response);

    void onRefundResponse(CoreRefundResponse response);

    void onTransactionListResponse(CoreTransactions response);

    void onLoginUrlRetrieved(String loginUrl);

    void onSignatureRequired(CoreSignature coreSignature);

    /**
     * Takes the same pair a RestConnector.GatewayException carries: its CoreError and its message.
     */
    void onError(CoreError coreError, String message);

    void onDeviceError(CoreDeviceError coreDeviceError, String message);

    /**
     * CoreSettings as RestConnector.retrieveSettings builds it: a currency, a feature map and the
     * list of revoked CA certificates.
     */
    void onSettingsRetrieved(CoreSettings coreSettings);

    void onDeviceConnected(DeviceEnum deviceEnum, HashMap<String, String> deviceInfo);

    void onDeviceDisconnected(DeviceEnum deviceEnum);

    /**
     * The plugin side takes the user's choice back as an int index through
     * PluginListener.onSelectApplicationCompleted.
     */
    void onSelectApplication(ArrayList<String> applications);

    /**
     * The plugin side takes the choice back as an int through
     * PluginListener.onSelectedBluetoothCompleted.
     */
    void onSelectBTDevice(ArrayList<Object> devices);

    void onDeviceConnectionError();

    void onAutoConfigProgressUpdate(String progress);

    void onReversalRetrieved(CoreResponse response);

    void onSelectSerialPort(ArrayList<String> portList);

    void onDeviceInfoReturned(HashMap<String, String> deviceInfo);

    /**
     * In the response RestConnector.secureCard builds, cardReference falls back to the reference
     * sent when the answer has none.
     */
    void onSecureCardResponse(CoreSecureCardResponse response);

    void onRequestSetAmount(CoreSale sale);

    void onRequestUpdateResponse(CoreResponse response);

    void onOfflineSaleRequest(CoreSale sale);

    void onGiftCardDataReturned(HashMap<String, String> data);

    void onRequestCloseBatchResponse(CoreCloseBatchResponse response);
}
