/*
 * Implements G1PTerminal by passing each call to a single AndroidTerminal built with a
 * CoreAPIListenerDelegate as its listener. Because the terminal only ever holds the delegate,
 * setListener can change the real listener at any time by updating the delegate instead of the
 * terminal. releaseResources frees the terminal first and then clears the listener, so later
 * callbacks no longer reach the old one.
 */
package com.dalmelio.payment.g1p.terminal;

import android.content.Context;

import com.dalmelio.payment.g1p.G1PScope;
import com.elvevo.core.CoreSale;
import com.elvevo.core.CoreSignature;
import com.elvevo.core.admin.AndroidTerminal;
import com.elvevo.core.common.contracts.CoreAPIListener;
import com.elvevo.core.common.enums.CoreMode;
import com.elvevo.core.common.enums.DeviceConnectionType;
import com.elvevo.core.common.enums.DeviceEnum;

import javax.inject.Inject;

@G1PScope
public class G1PTerminalImpl implements G1PTerminal {

    /**
     * Must stay declared before terminal: field initialisers run in declaration order, and
     * terminal's constructor receives this object.
     */
    private CoreAPIListenerDelegate delegate = new CoreAPIListenerDelegate();

    private AndroidTerminal terminal = new AndroidTerminal(delegate);

    @Inject
    public G1PTerminalImpl() {
        //Default constructor
    }

    @Override
    public void setListener(CoreAPIListener listener) {
        this.delegate.setDelegate(listener);
    }

    @Override
    public void setEnvironmentMode(CoreMode coreMode) {
        this.terminal.setMode(coreMode);
    }

    @Override
    public void initWithConfiguration(Context context, String terminalId, String token) {
        this.terminal.initWithConfiguration(context, terminalId, token);
    }

    @Override
    public void connectDevice(DeviceEnum deviceEnum, DeviceConnectionType deviceConnectionType, String deviceMACAddress) {
        // The interface's connectDevice maps onto the SDK's initDevice, with the MAC address
        // passed exactly as given.
        this.terminal.initDevice(deviceEnum, deviceConnectionType, deviceMACAddress);
    }

    @Override
    public void selectBTDevice(int deviceIndex) {
        this.terminal.selectBTDevice(deviceIndex);
    }

    @Override
    public void disconnectDevice() {
        this.terminal.disconnectDevice();
    }

    @Override
    public void processSale(CoreSale sale) {
        this.terminal.processSale(sale);
    }

    @Override
    public void submitSignature(CoreSignature signature) {
        this.terminal.submitSignature(signature);
    }

    @Override
    public void cancelTransaction() {
        this.terminal.cancelTransaction();
    }

    @Override
    public void releaseResources() {
        this.terminal.releaseResources();
        // Cleared only after the terminal is released, so any callback delivered while
        // releaseResources runs can still reach the listener; anything later is dropped.
        this.delegate.setDelegate(null);
    }
}
