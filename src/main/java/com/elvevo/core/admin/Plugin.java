package com.elvevo.core.admin;

import com.elvevo.core.CoreSale;
import com.elvevo.core.common.contracts.PluginListener;
import com.elvevo.core.common.contracts.TerminalConnector;
import com.elvevo.core.common.enums.CoreEmvType;
import com.elvevo.core.common.enums.CoreTransactionInputMethod;
import com.elvevo.core.common.enums.DeviceConnectionType;
import com.elvevo.core.common.enums.DeviceEnum;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * This abstract class is the one responsible to provide all funcionalities to communicate with a terminal connection.
 * It has to be implemented by the plugins which are developed to control each terminal.
 */
public abstract class Plugin implements PluginListener {
    protected String portName;
    protected String bluetoothDeviceAddress;
    /**
     * Injected through setConnection and null until then.
     */
    protected PluginConnector connection;
    /**
     * Null until a subclass assigns a TransactionState.
     */
    protected TransactionState transactionState;
    protected ArrayList<CoreTransactionInputMethod> inputMethods = new ArrayList<>();
    protected DeviceEnum deviceType;
    protected CoreTransactionInputMethod inputMethod;
    protected DeviceConnectionType connectionType;

    /**
     * Polling and delayed authorization stay off until a subclass turns them on. isPollingEnabled
     * and isDelayedAuthEnabled report these flags.
     */
    protected boolean devicePolling = false;
    protected boolean delayedAuth = false;
    /**
     * Both initial amounts start at zero with scale 0. No setter exists, so only subclasses can
     * change them.
     */
    protected BigDecimal delayedAuthInitialAmount = new BigDecimal(0);
    protected BigDecimal pollingInitialAmount = new BigDecimal(0);
    protected CoreEmvType emvType = CoreEmvType.STANDARD;

    protected boolean configureOnlyAtStart = false;

    protected boolean enableTips = false;
    /**
     * Zero until setTipPreDefinedAmount is called.
     */
    protected int tipPreDefinedAmount = 0;


    /**
     * Protected, so only subclasses create instances.
     */
    protected Plugin() {

    }

    public void setEnableTips(boolean enableTips) {
        this.enableTips = enableTips;
    }

    public void setTipPreDefinedAmount(int tipPreDefinedAmount) {
        this.tipPreDefinedAmount = tipPreDefinedAmount;
    }

    public String getBluetoothDeviceAddress() {
        return bluetoothDeviceAddress;
    }

    public boolean isDelayedAuthEnabled() {
        return delayedAuth;
    }

    public boolean isPollingEnabled() {
        return devicePolling;
    }

    public BigDecimal getPollingInitialAmount() {
        return pollingInitialAmount;
    }

    public BigDecimal getDelayedAuthInitialAmount() {
        return delayedAuthInitialAmount;
    }

    public void setPortName(String portName) {
        this.portName = portName;
    }

    public void setConfigureOnlyAtStart(boolean configureOnlyAtStart) {
        this.configureOnlyAtStart = configureOnlyAtStart;
    }

    public String getPortName() {
        return portName;
    }

    /**
     * Fills the shared inputMethods field with all seven methods, replacing its previous contents,
     * and returns that list itself.
     */
    public ArrayList<CoreTransactionInputMethod> listSupportedInputMethods() {
        inputMethods.clear();
        inputMethods.add(CoreTransactionInputMethod.SWIPE);
        inputMethods.add(CoreTransactionInputMethod.INSERT);
        inputMethods.add(CoreTransactionInputMethod.TAP);
        inputMethods.add(CoreTransactionInputMethod.SWIPE_OR_INSERT);
        inputMethods.add(CoreTransactionInputMethod.SWIPE_OR_TAP);
        inputMethods.add(CoreTransactionInputMethod.INSERT_OR_TAP);
        inputMethods.add(CoreTransactionInputMethod.SWIPE_OR_INSERT_OR_TAP);
        return inputMethods;
    }

    public void setEmvType(CoreEmvType emvType) {
        this.emvType = emvType;
    }

    public void setConnectionType(DeviceConnectionType connectionType) {
        this.connectionType = connectionType;
    }

    public void setBluetoothDeviceAddress(String address) {
        this.bluetoothDeviceAddress = address;
    }


    public void setConnection(PluginConnector connection) {
        this.connection = connection;
    }

    public void setInputMethod(CoreTransactionInputMethod inputMethod) {
        this.inputMethod = inputMethod;
    }

    /**
     * Does nothing by default. Subclasses override the hooks they support, and the other base
     * hooks below are empty as well.
     */
    @Override
    public void init(TerminalConnector connector) {}

    /**
     * Submits the sale amount to the terminal
     *
     * @param sale    Transaction object
     * @param tipFlag be true if tip is enabled
     */
    public void submitAmount(CoreSale sale, boolean tipFlag) {
    }

    /**
     * Method to load the firmware to the terminal
     *
     * @param path String with path of the firmware file
     */
    public void loadFirmware(String path) {
    }

    /**
     * Method to load terminal with related resources
     *
     * @param path       String with path of file
     */
    public void loadAsset(String path) {
    }

    /**
     * Method that load a given configuration to the terminal
     *
     * @param configuration Values to configure terminal
     */
    public void loadConfiguration(String configuration) {
    }

    /**
     * Called when the terminal was set to offline mode
     */
    public void terminalWasSetToOffline() {
    }

    /**
     * This method is responsible to send to terminal the values to be printed out
     *
     * @param parameters Map with the print request data
     */
    public void requestPrint(HashMap<String, Object> parameters) {
    }
    public void selectPort(String portName) {
    }
    public void readyToConnectToDevice(){

    }

    /**
     * @param amount  Initial amount to be sent to terminal
     * @param tipFlag Flag to indicate if should request tip in polling message
     * @return Boolean indicating if the method was executed ok
     */
    public boolean enablePolling(BigDecimal amount, boolean tipFlag) {
        // The base returns false, so callers see polling as not enabled unless a subclass
        // overrides this.
        return false;
    }

    /**
     * @param amount  Initial amount to be sent to terminal
     * @param tipFlag Flag to indicate if should request tip in polling message
     * @return Boolean indicating if the method was executed ok
     */
    public boolean enableDelayedAuth(BigDecimal amount, boolean tipFlag) {
        // Same as enablePolling: false unless overridden.
        return false;
    }

    /**
     * States a subclass moves transactionState through; the base class never changes it.
     */
    protected enum TransactionState {
        DEFAULT,
        IN_TRANSACTION,
        CANCELLED,
        GOING_ONLINE
    }
}
