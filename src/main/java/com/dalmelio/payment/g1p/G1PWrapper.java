/*
 * Turns the card terminal SDK's listener callbacks into a small state machine for initialization,
 * device lookup, connection and card sales, and reports results through InitCallback,
 * DeviceCallback and PaymentCallback. init must run first, and onSettingsRetrieved then moves
 * state to INITIALIZED. After that, startScanningForDevices works through a queue of device
 * requests, trying the preferred Bluetooth reader before generic Bluetooth discovery. Discovered
 * Bluetooth devices are batched by a debouncer: a single device is selected automatically, and
 * several are passed to the UI. Sales, signatures and cancels act on the connected terminal, SDK
 * errors and disconnects move state back and notify whichever callbacks are set, and cleanup
 * releases everything.
 */
package com.dalmelio.payment.g1p;

import android.bluetooth.BluetoothDevice;

import com.dalmelio.App;
import com.dalmelio.api.model.Company;
import com.dalmelio.api.model.CompanyPayment;
import com.dalmelio.data.preferences.AppPreferences;
import com.dalmelio.payment.g1p.terminal.G1PTerminal;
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
import com.elvevo.core.common.enums.CoreTransactionInputMethod;
import com.elvevo.core.common.enums.DeviceEnum;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.NoSuchElementException;

import javax.inject.Inject;

import timber.log.Timber;

@G1PScope
public class G1PWrapper implements CoreAPIListener {

    /**
     * Constant order matters because isOrAfter compares ordinals. For example, PAYMENT_STARTED
     * counts as connected for disconnect handling, while INITIALIZING does not, so reordering the
     * constants changes which events are reported.
     */
    private enum State {
        IDLE,
        INITIALIZING,
        INITIALIZED,
        DEVICE_LOOKUP,
        DEVICE_CONNECTED,
        PAYMENT_STARTED,
        SIGNATURE_REQUESTED;

        public boolean isOrAfter(State another) {
            return ordinal() >= another.ordinal();
        }
    }

    /**
     * Window given to BluetoothDevicesDebouncer so that discovery results arriving close together
     * are collected into one list before a device is chosen.
     */
    private final static int BT_DEBOUNCE_TIMEOUT = 2000;

    private final G1PTerminal terminal;
    private final AppPreferences preferences;

    private BluetoothDevicesDebouncer bluetoothDevicesDebouncer;
    private DeviceCallback deviceCallback;
    private InitCallback initCallback;
    private PaymentCallback paymentCallback;
    /**
     * Device requests left in the current lookup. pollNextDevice removes from the head, and
     * onDeviceConnectionError pushes to the head. It is null before the first scan and after
     * cleanup.
     */
    private Deque<G1PDeviceRequest> requestQueue;
    /**
     * The request whose init is running. Connection callbacks check it to decide whether the saved
     * Bluetooth preference is read, written or cleared.
     */
    private G1PDeviceRequest currentlyCheckedDevice;
    /**
     * Latest debounced device list. selectBTDevice indexes into it, and onDeviceConnected saves
     * the choice only when this list held more than one device.
     */
    private List<BluetoothDevice> lastAvailableDevices;
    private CoreSignature pendingSignature;
    /**
     * Address picked through selectBTDevice, or the stored id when the preferred device connected.
     */
    private String lastSelectedBTDeviceId;
    private State state = State.IDLE;

    @Inject
    public G1PWrapper(G1PTerminal terminal, AppPreferences preferences) {
        this.terminal = terminal;
        // Registers the wrapper as the SDK listener, so every terminal event reaches the overrides
        // below.
        this.terminal.setListener(this);
        this.preferences = preferences;
    }

    /**
     * If the company is missing or does not use GlobalOnePay, nothing happens: state is unchanged
     * and the callback is never called. If the settings are missing, state still becomes
     * INITIALIZING and SETTINGS_MISSING is reported straight away. Success arrives later through
     * onSettingsRetrieved.
     */
    public void init(InitCallback callback) {
        initCallback = callback;

        Company company = App.get().getCompany();
        boolean companyAllows = company != null && company.usesPaymentMethod(CompanyPayment.PaymentOption.GlobalOnePay);

        if (companyAllows) {
            CompanyPayment apiSettings = company.findCompanyPayment(CompanyPayment.PaymentOption.GlobalOnePay);
            setState(State.INITIALIZING);
            if (apiSettings != null) {
                terminal.initWithConfiguration(App.get(), apiSettings.mPayName, apiSettings.mPayKey);
            } else {
                callback.onError(CoreError.SETTINGS_MISSING);
            }
        }
    }

    /**
     * The queue is rebuilt on every call, so each scan starts again from the preferred device.
     */
    public void startScanningForDevices(DeviceCallback callback) {
        deviceCallback = callback;
        requestQueue = new LinkedList<>();
        requestQueue.add(G1PDeviceRequest.BBPOS_BLUETOOTH_PREFERRED);
        requestQueue.add(G1PDeviceRequest.BBPOS_BLUETOOTH);
        Timber.d("Starting new device lookup");
        if (state == State.INITIALIZED) {
            pollNextDevice();
        } else {
            // From any state other than INITIALIZED, the current connection is dropped first.
            // State is then forced to INITIALIZED directly, bypassing setState and its log line.
            terminal.disconnectDevice();
            state = State.INITIALIZED;
            pollNextDevice();
        }
    }

    /**
     * Any running transaction is cancelled before the new sale starts. The amount goes through a
     * double, so "12.50" becomes 12.5, and a non-numeric string throws NumberFormatException
     * before processSale runs.
     */
    public void startPayment(String amount, PaymentCallback callback) {
        terminal.cancelTransaction();
        setState(State.PAYMENT_STARTED);
        paymentCallback = callback;
        CoreSale sale = new CoreSale(BigDecimal.valueOf(Double.parseDouble(amount)));
        sale.setTransactionInputMethod(CoreTransactionInputMethod.SWIPE);
        terminal.processSale(sale);
    }

    /**
     * Does nothing until onSignatureRequired has stored a signature. Submitting does not clear it;
     * only cleanup does.
     */
    public void submitPendingSignature() {
        if (pendingSignature != null) {
            terminal.submitSignature(pendingSignature);
        }
    }

    public void cancelTransaction() {
        // State is set before the cancel, so events triggered by the cancel already see
        // DEVICE_CONNECTED.
        setState(State.DEVICE_CONNECTED);
        terminal.cancelTransaction();
    }

    public void cleanup() {
        // IDLE is set first so that disconnect events caused by disconnectDevice fail the
        // isOrAfter checks and are not reported. Nulling the callbacks means later SDK events
        // notify nobody.
        setState(State.IDLE);
        freeDebouncer();
        terminal.disconnectDevice();
        terminal.releaseResources();
        initCallback = null;
        deviceCallback = null;
        paymentCallback = null;
        pendingSignature = null;
        requestQueue = null;
    }

    private void freeDebouncer() {
        if (bluetoothDevicesDebouncer != null) {
            bluetoothDevicesDebouncer.terminate();
            bluetoothDevicesDebouncer = null;
        }
    }

    private void startNextDeviceScanning() {
        // Only continues an active lookup, so timeouts while connected or during a payment do not
        // restart scanning.
        if (state == State.DEVICE_LOOKUP) {
            pollNextDevice();
        }
    }

    /**
     * Takes the next request, and if its init returns false, recurses straight to the following
     * one. An empty queue makes remove throw NoSuchElementException, which ends the lookup. That
     * end (state INITIALIZED, onNoDeviceFound) happens only when a device callback is set;
     * otherwise state stays DEVICE_LOOKUP.
     */
    private void pollNextDevice() {
        try {
            DeviceCallback callback = this.deviceCallback;
            G1PDeviceRequest nextDevice = requestQueue.remove();
            setState(State.DEVICE_LOOKUP);
            Timber.d("checking now %s", nextDevice);
            if (callback != null) {
                callback.onDeviceLookupStarted(nextDevice);
            }
            // Drops any connection left from the previous request before this request starts.
            terminal.disconnectDevice();
            currentlyCheckedDevice = nextDevice;
            if (!nextDevice.init(terminal)) {
                pollNextDevice();
            }
        } catch (NoSuchElementException ex) {
            if (deviceCallback != null) {
                Timber.d("Lookup finished. No devices found.");
                setState(State.INITIALIZED);
                deviceCallback.onNoDeviceFound();
            }
        }
    }

    /**
     * The index refers to lastAvailableDevices as shown to the UI, and an out-of-range index
     * throws. The debouncer is stopped so that no further device lists arrive while connecting.
     */
    public void selectBTDevice(int index) {
        lastSelectedBTDeviceId = lastAvailableDevices.get(index).getAddress();
        terminal.selectBTDevice(index);
        if (deviceCallback != null) deviceCallback.onConnectingToDevice();
        if (bluetoothDevicesDebouncer != null) {
            bluetoothDevicesDebouncer.terminate();
        }
    }

    @Override
    public void onMessage(CoreMessage message) {
        Timber.d(message.toString());
        // Messages not listed here are only logged.
        switch (message) {
            case PROCESSING:
            case CARD_ACCEPTED:
            case CARD_SWIPE_DETECTED:
                if (paymentCallback != null) {
                    paymentCallback.onPaymentProcessingStarted();
                }
                break;
            case CARD_REQUIRES_CHIP_READ:
                if (paymentCallback != null) {
                    paymentCallback.onPaymentEvent(PaymentEvent.CARD_REQUIRES_CHIP_READ);
                }
                break;
            case PIN_REQUIRED:
                if (paymentCallback != null) {
                    paymentCallback.onPaymentEvent(PaymentEvent.PIN_REQUIRED);
                }
                break;
            case INVALID_PIN_ENTERED:
                if (paymentCallback != null) {
                    paymentCallback.onPaymentEvent(PaymentEvent.INVALID_PIN);
                }
                break;
            case INVALID_PIN_ENTERED_LAST_ATTEMPT:
                if (paymentCallback != null) {
                    paymentCallback.onPaymentEvent(PaymentEvent.INVALID_PIN_LAST_ATTEMPT);
                }
                break;
            case REINSERT_OR_SWIPE:
            case SWIPE_AGAIN_PLEASE:
                if (paymentCallback != null) {
                    paymentCallback.onPaymentEvent(PaymentEvent.SWIPE_AGAIN);
                }
                break;
            case CALL_YOUR_BANK:
                if (paymentCallback != null) {
                    paymentCallback.onPaymentEvent(PaymentEvent.CALL_BANK);
                }
                break;
            case INVALID_CARD_PLEASE_TRY_AGAIN:
                if (paymentCallback != null) {
                    paymentCallback.onPaymentEvent(PaymentEvent.INVALID_CARD);
                }
                break;
            case DEVICE_DISCONNECTED:
                // Acts only from DEVICE_CONNECTED onward, so disconnects during lookup, such as
                // those pollNextDevice causes itself, are not reported.
                if (state.isOrAfter(State.DEVICE_CONNECTED)) {
                    setState(State.INITIALIZED);
                    if (deviceCallback != null) {
                        deviceCallback.onDeviceDisconnected();
                    }
                }
                break;
        }
    }

    @Override
    public void onSaleResponse(CoreSaleResponse response) {
        Timber.d(response.toString());
        // State returns to DEVICE_CONNECTED for every response code, so another sale can start.
        // Code "A" completes with the unique reference, C, D and R are declines, and any other
        // code is reported as ERROR_UNKNOWN.
        setState(State.DEVICE_CONNECTED);
        if (paymentCallback != null) {
            switch (response.getCode()) {
                case "A":
                    paymentCallback.onPaymentComplete(response.getUniqueRef());
                    break;
                case "C":
                case "D":
                case "R":
                    paymentCallback.onPaymentDeclined();
                    break;
                default:
                    paymentCallback.onPaymentError(CoreError.ERROR_UNKNOWN);
                    break;
            }
        }
    }

    @Override
    public void onRefundResponse(CoreRefundResponse response) {
        Timber.d(response.toString());
        // not used
    }

    @Override
    public void onTransactionListResponse(CoreTransactions transactions) {
        Timber.d(transactions.toString());
        // not used
    }

    @Override
    public void onLoginUrlRetrieved(String s) {
        Timber.d(s);
        // not used
    }

    @Override
    public void onSignatureRequired(CoreSignature signature) {
        Timber.d(signature.toString());
        // Kept so that submitPendingSignature can send it once the UI has collected the signature.
        pendingSignature = signature;
        if (paymentCallback != null) {
            paymentCallback.onRequestedSignature(pendingSignature);
        }
    }

    @Override
    public void onError(CoreError error, String s) {
        Timber.e(error.toString());
        // The first group resets to IDLE and reports to initCallback, and to paymentCallback while
        // a payment is running. The last group is reported
        // only while a payment is running and also cancels it. Errors not listed are ignored.
        switch (error) {
            case ERROR_UNKNOWN:
            case ERROR_SERVER:
            case ERROR_NETWORK:
            case VALIDATION_ERROR:
            case ERROR_JSON:
            case INCORRECT_SETTINGS_TERMINAL:
            case INCORRECT_SETTINGS_SECRET:
            case INCORRECT_SETTINGS:
            case SETTINGS_MISSING:
            case ERROR_CONNECTION:
            case ERROR_GENERAL_COUNTRY_UNKNOWN:
            case ERROR_DIGEST_MISMATCH:
            case ERROR_INVALID_API_KEY:
            case ERROR_VALIDATION_LIMIT_HIT:
            case ERROR_GENERAL:
            case ERROR_INVALID_TRACK_DATA:
                // The payment callback is checked before state is reset to IDLE, because
                // afterwards the PAYMENT_STARTED test could not pass.
                if (state.isOrAfter(State.PAYMENT_STARTED) && paymentCallback != null) {
                    paymentCallback.onPaymentError(error);
                }
                setState(State.IDLE);
                if (initCallback != null) {
                    initCallback.onError(error);
                }
                break;
            // if device lookup in progress, try another device
            case ERROR_TIMEOUT:
                startNextDeviceScanning();
                break;
            case ERROR_METHOD_NOT_SUPPORTED:
            case ERROR_TRANSACTION:
            case ERROR_CURRENCY_NOT_SUPPORTED:
            case ERROR_SIGNATURE_NULL:
            case ERROR_ORDER_ALREADY_PROCESSED:
            case DECRYPTION_FAILED_DEVICE_NOT_REGISTERED:
            case TERMINAL_DOES_NOT_ALLOW_CHP:
            case USER_DOESNT_HAVE_ASSOCIATED_PRIVILEGE:
            case ERROR_SWIPE_WITHOUT_FALLBACK_NOT_ALLOWED:
            case ERROR_INVALID_EMV_TAGS:
            case ERROR_INVALID_APPLE_PAYLOAD:
            case ERROR_INVALID_AMOUNT:
            case ERROR_INVALID_CURRENCY:
            case ERROR_INVALID_USER_ACCESS:
            case ERROR_INVALID_ARGUMENT:
            case INVALID_MERCHANT_REFERENCE:
            case ERROR_INVALID_URL:
            case DEVICE_NOT_CONNECTED:
                // Outside a payment these errors are ignored. During a payment the transaction is
                // cancelled but the device connection is kept.
                if (state.isOrAfter(State.PAYMENT_STARTED)) {
                    terminal.cancelTransaction();
                    setState(State.DEVICE_CONNECTED);
                    if (paymentCallback != null) {
                        paymentCallback.onPaymentError(error);
                    }
                }
                break;
        }
    }

    @Override
    public void onDeviceError(CoreDeviceError error, String s) {
        Timber.e(error.toString());
        // TIMEOUT and WRONG_DEVICE only advance an active lookup. The other listed errors end a
        // payment attempt and return to DEVICE_CONNECTED, and unlisted errors are only logged.
        switch (error) {
            case TIMEOUT:
            case WRONG_DEVICE:
                startNextDeviceScanning();
                break;
            case DEVICE_BUSY:
                setState(State.DEVICE_CONNECTED);
                if (paymentCallback != null) {
                    paymentCallback.onPaymentEvent(PaymentEvent.DEVICE_BUSY);
                }
                break;
            case SWIPE_FAILED:
                setState(State.DEVICE_CONNECTED);
                if (paymentCallback != null) {
                    paymentCallback.onPaymentEvent(PaymentEvent.SWIPE_FAILED);
                }
                break;
            case ICC_CARD_REMOVED:
                setState(State.DEVICE_CONNECTED);
                if (paymentCallback != null) {
                    paymentCallback.onPaymentEvent(PaymentEvent.CARD_REMOVED);
                }
                break;
            case NETWORK_NOT_AVAILABLE:
                setState(State.DEVICE_CONNECTED);
                if (paymentCallback != null) {
                    // A missing network is reported as an error rather than a payment event.
                    paymentCallback.onPaymentError(CoreError.ERROR_CONNECTION);
                }
                break;
            case TERMINATED:
                setState(State.DEVICE_CONNECTED);
                if (paymentCallback != null) {
                    paymentCallback.onPaymentEvent(PaymentEvent.TRANSACTION_TERMINATED);
                }
                break;
        }
    }

    @Override
    public void onLogMessage(String s) {
        // skip logging
    }

    @Override
    public void onSettingsRetrieved(CoreSettings settings) {
        Timber.d(settings.toString());
        // This is where init completes successfully.
        setState(State.INITIALIZED);
        if (initCallback != null) {
            initCallback.onInit();
        }
    }

    @Override
    public void onDeviceConnected(DeviceEnum deviceEnum, HashMap<String, String> params) {
        Timber.d(params.toString());
        // Two saving rules follow. For the preferred request, the stored id becomes the last
        // selected id. For generic discovery, the "bluetoothAddress" parameter and the selected id
        // are saved only when the user had more than one device to choose from, so a lone
        // auto-selected device is not remembered.
        freeDebouncer(); // no more bt devices should be found from this point
        setState(State.DEVICE_CONNECTED);
        if (currentlyCheckedDevice == G1PDeviceRequest.BBPOS_BLUETOOTH_PREFERRED) {
            lastSelectedBTDeviceId = preferences.getG1PBluetoothDeviceId();
        } else if (currentlyCheckedDevice == G1PDeviceRequest.BBPOS_BLUETOOTH) {
            if (lastAvailableDevices != null && lastAvailableDevices.size() > 1) {
                String macAddress = params.get("bluetoothAddress");
                if (macAddress != null) {
                    preferences.setG1PBluetoothDeviceAddress(macAddress);
                    preferences.setG1PBluetoothDeviceId(lastSelectedBTDeviceId);
                }
            }
        }
        if (deviceCallback != null) {
            deviceCallback.onDeviceConnected(currentlyCheckedDevice);
        }
    }

    @Override
    public void onDeviceDisconnected(DeviceEnum deviceEnum) {
        Timber.d(deviceEnum.toString());
        // Unlike the DEVICE_DISCONNECTED message, this handler notifies the callback before
        // resetting state to INITIALIZED.
        if (state.isOrAfter(State.DEVICE_CONNECTED)) {
            if (deviceCallback != null) {
                deviceCallback.onDeviceDisconnected();
            }
            setState(State.INITIALIZED);
        }
    }

    @Override
    public void onSelectApplication(ArrayList<String> a) {
        Timber.d(a.toString());
        // not used
    }

    @Override
    public void onSelectBTDevice(ArrayList<Object> objectArrayList) {
        // A null or empty list means nothing was found for this request, so the lookup moves on.
        // Otherwise one debouncer is created lazily and fed every batch.
        if (objectArrayList == null || objectArrayList.isEmpty()) {
            pollNextDevice();
        } else {
            if (bluetoothDevicesDebouncer == null) {
                BluetoothCallback callback = new BluetoothCallback() {
                    @Override
                    public void onSelectBTDevice(List<BluetoothDevice> foundDevices) {
                        lastAvailableDevices = foundDevices;
                        Timber.d("debounced devices: %s", foundDevices.toString());
                        // With exactly one device it is selected automatically; with several, the
                        // list goes to the UI.
                        if (foundDevices.size() == 1) {
                            selectBTDevice(0); // there is only one device found, select it
                        } else {
                            initCallback.onSelectBTDevice(foundDevices); // pass on to UI for user selection
                        }
                    }
                };
                bluetoothDevicesDebouncer = new BluetoothDevicesDebouncer(callback, BT_DEBOUNCE_TIMEOUT);
            }

            // the terminal reports found devices as plain objects
            ArrayList<BluetoothDevice> newList = new ArrayList<>();
            for (Object device : objectArrayList) {
                // Any element that is not a BluetoothDevice throws ClassCastException here.
                newList.add((BluetoothDevice) device);
            }
            bluetoothDevicesDebouncer.onBTDevicesFound(newList);

            Timber.d(objectArrayList.toString());
        }
    }

    @Override
    public void onDeviceConnectionError() {
        Timber.d("BT device connection error");
        // A failed preferred device has its saved address cleared.
        if (currentlyCheckedDevice == G1PDeviceRequest.BBPOS_BLUETOOTH_PREFERRED) {
            preferences.setG1PBluetoothDeviceAddress(null);
        }
        initCallback.onBTConnectionError();
        // Generic discovery goes back to the head of the queue, so it is tried next even if
        // already consumed. For example, a failed preferred device leaves [BLUETOOTH, BLUETOOTH],
        // and every further failure pushes another attempt.
        requestQueue.push(G1PDeviceRequest.BBPOS_BLUETOOTH); // fire another attempt
        pollNextDevice();
    }

    @Override
    public void onAutoConfigProgressUpdate(String s) {
        Timber.d(s);
        // not used
    }

    @Override
    public void onReversalRetrieved(CoreResponse coreResponse) {
        Timber.d(coreResponse.toString());
        // not used
    }

    @Override
    public void onSelectSerialPort(ArrayList<String> a) {
        Timber.d(a.toString());
        // not used
    }

    @Override
    public void onDeviceInfoReturned(HashMap<String, String> m) {
        Timber.d(m.toString());
        // not used
    }

    @Override
    public void onSecureCardResponse(CoreSecureCardResponse r) {
        Timber.d(r.toString());
        // not used
    }

    @Override
    public void onRequestSetAmount(CoreSale s) {
        Timber.d(s.toString());
        // not used
    }

    @Override
    public void onRequestUpdateResponse(CoreResponse r) {
        Timber.d(r.toString());
        // not used
    }

    @Override
    public void onOfflineSaleRequest(CoreSale p) {
        Timber.d(p.toString());
        // not used
    }

    @Override
    public void onGiftCardDataReturned(HashMap<String, String> map) {
        Timber.d(map.toString());
        // not used
    }

    @Override
    public void onRequestCloseBatchResponse(CoreCloseBatchResponse r) {
        Timber.d(r.toString());
        // not used
    }

    /**
     * Every state change except the one in startScanningForDevices goes through here and is
     * logged.
     */
    private void setState(State state) {
        Timber.d("New state {%s}", state);
        this.state = state;
    }

    public CoreSignature getPendingSignature() {
        return pendingSignature;
    }

    public String getLastSelectedBTDeviceId() {
        return lastSelectedBTDeviceId;
    }

    public boolean isIdle() {
        return state == State.IDLE;
    }

    public boolean isInitialized() {
        return state == State.INITIALIZED;
    }

    /**
     * Returns false during PAYMENT_STARTED, even though a device is attached.
     */
    public boolean isConnected() {
        return state == State.DEVICE_CONNECTED;
    }
}
