/*
 * Declares the operations the app uses to drive a card terminal: register a callback listener,
 * pick an environment mode, initialise with a terminal id and token, connect or choose a Bluetooth
 * device, run a sale with signature submission or cancellation, and release resources.
 */
package com.dalmelio.payment.g1p.terminal;

import android.content.Context;

import com.elvevo.core.CoreSale;
import com.elvevo.core.CoreSignature;
import com.elvevo.core.common.contracts.CoreAPIListener;
import com.elvevo.core.common.enums.CoreMode;
import com.elvevo.core.common.enums.DeviceConnectionType;
import com.elvevo.core.common.enums.DeviceEnum;

public interface G1PTerminal {

    void setListener(CoreAPIListener listener);

    void setEnvironmentMode(CoreMode coreMode);

    void initWithConfiguration(Context context, String terminalId, String token);

    void connectDevice(DeviceEnum deviceEnum, DeviceConnectionType deviceConnectionType, String deviceMACAddress);

    void selectBTDevice(int deviceIndex);

    void disconnectDevice();

    void processSale(CoreSale sale);

    void submitSignature(CoreSignature signature);

    void cancelTransaction();

    void releaseResources();

}
