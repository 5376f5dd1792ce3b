/*
 * Forwards each overridden CoreAPIListener callback to a replaceable inner listener, or drops it
 * when none is set. Every override checks delegateIsNotNull and then passes its arguments through
 * unchanged. This lets a caller register this object with the terminal once and later swap or
 * clear the real listener through setDelegate. Callbacks that arrive while the inner listener is
 * null are lost, not queued, so a listener set later never sees them.
 */
package com.dalmelio.payment.g1p.terminal;

import com.elvevo.core.CoreCloseBatchResponse;
import com.elvevo.core.CoreRefundResponse;
import com.elvevo.core.CoreResponse;
import com.elvevo.core.CoreSale;
import com.elvevo.core.CoreSaleResponse;
import com.elvevo.core.CoreSecureCardResponse;
import com.elvevo.core.CoreSettings;
import com.elvevo.core.CoreSignature;
import com.elvevo.core.CoreTransactions;
import com.elvevo.core.common.contracts.CoreAPIListener;
import com.elvevo.core.common.enums.CoreDeviceError;
import com.elvevo.core.common.enums.CoreError;
import com.elvevo.core.common.enums.CoreMessage;
import com.elvevo.core.common.enums.DeviceEnum;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Implements the SDK listener contract so that it can be handed to the terminal at construction,
 * while the actual consumer stays swappable.
 */
public class CoreAPIListenerDelegate implements CoreAPIListener {

    /**
     * The real listener. It is null until setDelegate is called, and null again once it is
     * cleared; while null, every callback below does nothing.
     */
    private CoreAPIListener delegate;

    @Override
    public void onMessage(CoreMessage message) {
        // Shared null guard: with no listener set, the message is discarded silently.
        if (delegateIsNotNull()) {
            delegate.onMessage(message);
        }
    }

    @Override
    public void onSaleResponse(CoreSaleResponse response) {
        if (delegateIsNotNull()) {
            delegate.onSaleResponse(response);
        }
    }

    @Override
    public void onRefundResponse(CoreRefundResponse response) {
        if (delegateIsNotNull()) {
            delegate.onRefundResponse(response);
        }
    }

    @Override
    public void onTransactionListResponse(CoreTransactions response) {
        if (delegateIsNotNull()) {
            delegate.onTransactionListResponse(response);
        }
    }

    @Override
    public void onLoginUrlRetrieved(String loginUrl) {
        if (delegateIsNotNull()) {
            delegate.onLoginUrlRetrieved(loginUrl);
        }
    }

    @Override
    public void onSignatureRequired(CoreSignature coreSignature) {
        if (delegateIsNotNull()) {
            delegate.onSignatureRequired(coreSignature);
        }
    }

    /**
     * The error code and text pass through untouched and nothing is logged here, so an error
     * reported while no listener is set leaves no trace.
     */
    @Override
    public void onError(CoreError coreError, String s) {
        if (delegateIsNotNull()) {
            delegate.onError(coreError, s);
        }
    }

    @Override
    public void onDeviceError(CoreDeviceError coreDeviceError, String s) {
        if (delegateIsNotNull()) {
            delegate.onDeviceError(coreDeviceError, s);
        }
    }

    @Override
    public void onSettingsRetrieved(CoreSettings coreSettings) {
        if (delegateIsNotNull()) {
            delegate.onSettingsRetrieved(coreSettings);
        }
    }

    /**
     * The device info map is passed on as the same reference the terminal supplied; it is not
     * copied here.
     */
    @Override
    public void onDeviceConnected(DeviceEnum deviceEnum, HashMap<String, String> DeviceInfo) {
        if (delegateIsNotNull()) {
            delegate.onDeviceConnected(deviceEnum, DeviceInfo);
        }
    }

    @Override
    public void onDeviceDisconnected(DeviceEnum deviceEnum) {
        if (delegateIsNotNull()) {
            delegate.onDeviceDisconnected(deviceEnum);
        }
    }

    @Override
    public void onSelectApplication(ArrayList<String> arrayList) {
        if (delegateIsNotNull()) {
            delegate.onSelectApplication(arrayList);
        }
    }

    @Override
    public void onSelectBTDevice(ArrayList<Object> arrayList) {
        if (delegateIsNotNull()) {
            delegate.onSelectBTDevice(arrayList);
        }
    }

    @Override
    public void onDeviceConnectionError() {
        if (delegateIsNotNull()) {
            delegate.onDeviceConnectionError();
        }
    }

    @Override
    public void onAutoConfigProgressUpdate(String s) {
        if (delegateIsNotNull()) {
            delegate.onAutoConfigProgressUpdate(s);
        }
    }

    @Override
    public void onReversalRetrieved(CoreResponse coreResponse) {
        if (delegateIsNotNull()) {
            delegate.onReversalRetrieved(coreResponse);
        }
    }

    @Override
    public void onSelectSerialPort(ArrayList<String> portList) {
        if (delegateIsNotNull()) {
            delegate.onSelectSerialPort(portList);
        }
    }

    @Override
    public void onDeviceInfoReturned(HashMap<String, String> deviceInfoMap) {
        if (delegateIsNotNull()) {
            delegate.onDeviceInfoReturned(deviceInfoMap);
        }
    }

    @Override
    public void onSecureCardResponse(CoreSecureCardResponse response) {
        if (delegateIsNotNull()) {
            delegate.onSecureCardResponse(response);
        }
    }

    @Override
    public void onRequestSetAmount(CoreSale sale) {
        if (delegateIsNotNull()) {
            delegate.onRequestSetAmount(sale);
        }
    }

    @Override
    public void onRequestUpdateResponse(CoreResponse response) {
        if (delegateIsNotNull()) {
            delegate.onRequestUpdateResponse(response);
        }
    }

    @Override
    public void onOfflineSaleRequest(CoreSale sale) {
        if (delegateIsNotNull()) {
            delegate.onOfflineSaleRequest(sale);
        }
    }

    @Override
    public void onGiftCardDataReturned(HashMap<String, String> messageResponseData) {
        if (delegateIsNotNull()) {
            delegate.onGiftCardDataReturned(messageResponseData);
        }
    }

    @Override
    public void onRequestCloseBatchResponse(CoreCloseBatchResponse response) {
        if (delegateIsNotNull()) {
            delegate.onRequestCloseBatchResponse(response);
        }
    }

    /**
     * Log lines are forwarded like every other callback, and nothing is buffered for a listener
     * set afterwards.
     */
    @Override
    public void onLogMessage(String message) {
        if (delegateIsNotNull()) {
            delegate.onLogMessage(message);
        }
    }

    /**
     * The single check that decides whether a callback is forwarded; every override above consults
     * it.
     */
    private boolean delegateIsNotNull() {
        return delegate != null;
    }

    /**
     * Replaces the inner listener. Passing null turns all forwarding off, which
     * G1PTerminalImpl.releaseResources relies on when it shuts down.
     */
    public void setDelegate(CoreAPIListener delegate) {
        this.delegate = delegate;
    }
}
