/*
 * Bridges a BBPOS card reader controller to the app's TerminalConnector so that the terminal can
 * connect a reader and take card payments or secure card reads through it. A connection starts in
 * init, which pairs over Bluetooth (either straight to a stored address or through a scan and a
 * user choice) or opens the audio jack with a saved or fetched auto-config, and it counts as made
 * once onReturnDeviceInfo arrives. A sale then runs onRequestCard, startTransaction, the card and
 * EMV callbacks in bbDeviceControllerListener, terminal.sendSaleOnline or sendSignatureRequired,
 * onSaleRetrieved, sendOnlineProcessResult and finally onReturnTransactionResult. The two sides
 * share mutable per-transaction state: inTxn, coreSale, saleResponse, reversal, currentStep and a
 * set of fallback, tap and cancel flags, which onRequestCard resets. Host responses and reversal
 * outcomes are handed back to the device, and card-side outcomes are turned into CoreMessage,
 * CoreDeviceError and TransactionFinished events.
 */
package com.elvevo.core;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import com.bbpos.bbdevice.BBDeviceController;
import com.bbpos.bbdevice.BBDeviceController.AccountSelectionResult;
import com.bbpos.bbdevice.BBDeviceController.AudioAutoConfigError;
import com.bbpos.bbdevice.BBDeviceController.BBDeviceControllerListener;
import com.bbpos.bbdevice.BBDeviceController.BatteryStatus;
import com.bbpos.bbdevice.BBDeviceController.CheckCardMode;
import com.bbpos.bbdevice.BBDeviceController.CheckCardResult;
import com.bbpos.bbdevice.BBDeviceController.ConnectionMode;
import com.bbpos.bbdevice.BBDeviceController.ContactlessStatus;
import com.bbpos.bbdevice.BBDeviceController.ContactlessStatusTone;
import com.bbpos.bbdevice.BBDeviceController.CurrencyCharacter;
import com.bbpos.bbdevice.BBDeviceController.DisplayPromptResult;
import com.bbpos.bbdevice.BBDeviceController.DisplayText;
import com.bbpos.bbdevice.BBDeviceController.EmvOption;
import com.bbpos.bbdevice.BBDeviceController.Error;
import com.bbpos.bbdevice.BBDeviceController.NfcDetectCardResult;
import com.bbpos.bbdevice.BBDeviceController.PhoneEntryResult;
import com.bbpos.bbdevice.BBDeviceController.PinEntryResult;
import com.bbpos.bbdevice.BBDeviceController.PinEntrySource;
import com.bbpos.bbdevice.BBDeviceController.PrintResult;
import com.bbpos.bbdevice.BBDeviceController.SessionError;
import com.bbpos.bbdevice.BBDeviceController.TerminalSettingStatus;
import com.bbpos.bbdevice.BBDeviceController.TransactionResult;
import com.bbpos.bbdevice.BBDeviceController.VASResult;
import com.bbpos.bbdevice.CAPK;
import com.elvevo.core.admin.AndroidPlugin;
import com.elvevo.core.common.contracts.TerminalConnector;
import com.elvevo.core.common.enums.CoreCardEntryMode;
import com.elvevo.core.common.enums.CoreDeviceError;
import com.elvevo.core.common.enums.CoreEmvType;
import com.elvevo.core.common.enums.CoreMessage;
import com.elvevo.core.common.enums.CoreMode;
import com.elvevo.core.common.enums.CoreTransactionInputMethod;
import com.elvevo.core.common.enums.DeviceConnectionType;
import com.elvevo.core.common.enums.DeviceEnum;
import com.elvevo.core.common.enums.FallbackReason;
import com.elvevo.core.common.enums.LogLevel;
import com.elvevo.core.common.enums.TransactionType;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map.Entry;

/**
 * Package-private plugin registered with the terminal through terminal.setPluginCallBack in init,
 * so that terminal-side requests (card, signature, sale result, cancel, print) arrive as the
 * overridden methods below and device events come back through bbDeviceControllerListener.
 */
class BBPosDevice extends AndroidPlugin {

    /**
     * Prefix put in front of most log lines from this plugin so that its entries can be told apart
     * in the shared terminal log.
     */
    private static String LOG = "BBPos: ";

    /**
     * Set true only by sendDeviceConnected, and cleared by stop, an audio unplug and a Bluetooth
     * disconnect; startAutoConfig, deviceInfo and the scan-result auto-connect all check it first.
     */
    private Boolean connected = false;

    /**
     * Filled by AsyncCallWS on its background thread and read in its onPostExecute on the main
     * thread, which runs after the background work has finished.
     */
    private String webAutoConfigString = "";

    /**
     * Callback into the terminal, set in init; nearly every method logs or reports through it, so
     * init must run before any other call.
     */
    private TerminalConnector terminal;

    /**
     * True from onRequestCard/startTransaction until the sale finishes, is cancelled, errors, or
     * runs out of swipe attempts; onSaleRetrieved, onRequestDisplayText and
     * onReturnTransactionResult branch on it to tell a live transaction from one already closed.
     */
    private boolean inTxn = false;

    /**
     * Set when a swiped card of a PIN-requiring debit type starts PIN entry on the device, so that
     * onReturnPinEntryResult knows to attach the encrypted PIN block to the track sale and send it
     * online.
     */
    private boolean msrPin = false;

    /**
     * Sale being processed; the retrieve helpers in CoreUtil swap it for a track, EMV or keyed
     * subtype as the card is read, and it becomes null on cancel, PIN failure or swipe failure,
     * and during a secure card read.
     */
    private CoreSale coreSale;

    /**
     * Sale passed to submitAmount in delayed-auth mode; onSignatureCompleted uses it in place of
     * coreSale while delayed auth is enabled.
     */
    private CoreSale coreSaleDelayedAuth;

    /**
     * Host response stored by onSaleRetrieved and cleared by onRequestCard; while it is null,
     * device display texts are still forwarded, and its code decides whether a reversal is
     * attempted.
     */
    private CoreSaleResponse saleResponse;

    /**
     * Reversal built in onReturnReversalData; while it is non-null, onReturnTransactionResult
     * holds back result errors and ignores a card removal during online processing.
     */
    private CoreReversal reversal;

    /**
     * Name of the connected Bluetooth reader, passed with the address to
     * BBPoseDeviceHelper.parseDeviceMap when device info is parsed.
     */
    private String bluetoothDeviceName;

    /**
     * Text of the isSupportedNfc entry from the last device info that had one;
     * doDefaultTransaction enables tap only when it equals "true".
     */
    private String isSupportedNfc;

    /**
     * Card reference number taken from the host response, copied into the response that
     * onReversalCompleted finishes with.
     */
    private String secureCardReferenceNumber;

    /**
     * Set in onBTReturnScanResults when a scanned device matches the stored address; the delayed
     * check in sendBluetoothListIfNotConnected reads it to decide whether the user still needs a
     * device list.
     */
    private boolean foundBluetoothDeviceByName = false;

    /**
     * Devices found by both the Bluetooth LE scan and the controller's scan, merged in one list
     * and deduplicated by name; a fresh list is made at the start of each scan.
     */
    private List<BluetoothDevice> foundDevices;

    /**
     * Last list offered to the user for selection; a scan result equal to it is ignored so that
     * the same prompt is not sent again.
     */
    private List<BluetoothDevice> bluetoothDevicesRequired;

    /**
     * Set by onRequestSecureCard and cleared when onRequestCard receives a real sale; while set,
     * card results build a CoreSecureCard instead of a sale.
     */
    private boolean secureCardRequested;

    /**
     * Secure card request being filled in; card data callbacks attach a token method and entry
     * mode to it before passing it to terminal.onCompleteReadSecureCard.
     */
    private CoreSecureCard coreSecureCard;

    private BBDeviceController bbDeviceController;

    /**
     * Tells onReturnDeviceInfo and onError whether device info was asked for by the user (answer
     * with the info map) or by the connection sequence (go on to the CAPK list and the connected
     * event).
     */
    private boolean deviceInfoCalledByUser = false;

    /**
     * Set when the device asks for PIN entry and cleared when an inserted card starts EMV;
     * onRequestOnlineProcess reads it when choosing between going online and asking for a
     * signature.
     */
    private boolean chipAndPin;

    /**
     * Receipt images queued by requestPrint; the device asks for each one by index through
     * onRequestPrintData.
     */
    private ArrayList<byte[]> receipts;

    /**
     * Whether the card is being read contactless; it selects the DF79 version value appended to
     * the EMV TLV and is passed to CoreUtil.convertToTLV for the host response.
     */
    private boolean tapCard = false;

    /**
     * Parsed device info map, set by onReturnDeviceInfo and set to null on audio unplug or
     * Bluetooth disconnect; other methods read firmwareVersion, serialNumber and pinKsn from it.
     */
    private HashMap<String, String> deviceInfo;

    /**
     * Static flag, true when the sale's input method is SWIPE; an inserted card then does not
     * start EMV, the chip-required service code check is skipped, and the sale is never marked
     * fallback.
     */
    private static boolean msrOnly;

    /**
     * List of CAPK entries; this class declares it but fills it nowhere, since onReturnCAPKList
     * works on the list it receives.
     */
    private List<CAPK> listCAPK;

    /**
     * True while connecting straight to a stored Bluetooth address; onBTConnected clears it,
     * onBTDisconnected turns a disconnect during it into a connection error, and onError stays
     * silent about FAIL_TO_START_BT while it is set.
     */
    private boolean forceConnect = false;

    /**
     * Failed swipe count for the current transaction, reset by onRequestCard; countSwipeAttempts
     * aborts on the third.
     */
    private int swipeAttempts;

    /**
     * Three-state flag. 0 is normal; the device showing USE_MAG_STRIPE sets it to 1; the next
     * onRequestCard turns 1 into 2, and a value of 2 lets a chip card's swipe through without the
     * chip-required restart. Any other onRequestCard resets it to 0.
     */
    private int useMagStripe = 0;

    /**
     * Set by cancelTransaction, a TRANSACTION_TERMINATED display text and the cancel-check-card
     * result; once set, online process and batch data requests are answered with null and
     * transaction results are ignored.
     */
    private boolean isTransactionCancelled;

    /**
     * Set when the device reports a non-chip card or no usable chip application and MSR fallback
     * is allowed; a later swipe of a chip card is then accepted and the sale is marked as
     * fallback.
     */
    private boolean isFallback;

    /**
     * Last device step reported through the request callbacks; cancelTransaction uses it to pick
     * which cancel commands the Bluetooth device needs.
     */
    private Step currentStep;

    /**
     * Set when the PIN entry result is BYPASS; it stops the first go-online branch in
     * onRequestOnlineProcess.
     */
    private boolean isBypassProcess;

    /**
     * Initial amount given to enableDelayedAuth; only returned from getDelayedAuthInitialAmount
     * here.
     */
    private BigDecimal delayedAuthInitialAmount;

    /**
     * Delayed-auth switch, set from enableDelayedAuth's fullyOffline argument; when true, swiped
     * sales ask the terminal for the amount and host responses finish the transaction directly.
     */
    private boolean delayedAuth;

    /**
     * Set when onReturnBatchData builds an EMV sale from batch data without an online request; a
     * following DECLINED result then sends that sale online as an OFFLINE_DECLINE transaction.
     */
    private boolean offlineDecline = false;

    /**
     * Set when the chip reports no EMV applications and the sale is switched to swipe;
     * onReturnTransactionResult then restarts the transaction after the device finishes, and
     * onReturnBatchData skips its work meanwhile.
     */
    private boolean restartTransactionAfterIsFinished = false;

    /**
     * Passed as the disableQuickChip option to every startEmv call; it is false only when the sale
     * (or, at init, the plugin's emvType) is QUICK_CHIP.
     */
    private boolean disableQuickChip;

    public BBPosDevice(Context c) {
        super(c);
    }

    /**
     * Stores both values and always reports success; the flag read by isDelayedAuthEnabled comes
     * from fullyOffline.
     */
    @Override
    public boolean enableDelayedAuth(BigDecimal intialAuthAmount, boolean fullyOffline) {
        this.delayedAuthInitialAmount = intialAuthAmount;
        this.delayedAuth = fullyOffline;
        return true;
    }

    @Override
    public boolean isDelayedAuthEnabled() {
        return delayedAuth;
    }

    @Override
    public BigDecimal getDelayedAuthInitialAmount() {
        return delayedAuthInitialAmount;
    }

    /**
     * Second half of delayed auth: after doDelayedAuth asks the terminal for an amount, the
     * completed sale comes back here and goes either to signature capture or straight online,
     * depending on the flag doDelayedAuth set.
     */
    @Override
    public void submitAmount(CoreSale coreSale, boolean reset) {
        coreSaleDelayedAuth = coreSale;
        if (coreSaleDelayedAuth.isSignatureRequired()) {
            terminal.sendSignatureRequired(coreSaleDelayedAuth);
        } else {
            terminal.sendSaleOnline(coreSaleDelayedAuth);
        }
    }

    @Override
    public void terminalWasSetToOffline() {

    }

    /**
     * Supported input methods come from BBPoseDeviceHelper, which takes this plugin as its
     * argument.
     */
    @Override
    public ArrayList<CoreTransactionInputMethod> listSupportedInputMethods() {
        return BBPoseDeviceHelper.getSupportedInputMethods(this);
    }

    /**
     * Entry point for a sale, and for a secure card read when called with null from
     * onRequestSecureCard. It checks the input method, resets all per-transaction state and hands
     * over to startTransaction.
     */
    @Override
    public void onRequestCard(CoreSale coreSale) {

        CoreEmvType emvType;

        // The input method check is skipped for secure card reads because coreSale is null then;
        // an unsupported method ends the request with a device error before any state is changed.
        if (!secureCardRequested && !BBPoseDeviceHelper.checkSupportedInputMethods(coreSale.getTransactionInputMethod(), this)) {
            terminal.log(LOG + " input method onReturnCAPKList not supported ", LogLevel.LEVEL_ERROR);
            terminal.sendDeviceError(isDelayedAuthEnabled() ? CoreDeviceError.INPUT_METHOD_NOT_SUPPORTED_FOR_DELAYED_AUTH : CoreDeviceError.INPUT_METHOD_NOT_SUPPORTED);
            return;
        }

        // coreSale is null when a secure card read was requested
        emvType = coreSale != null ? coreSale.getEmvType() : null;

        // The second operand runs only when emvType is non-null, which means coreSale is non-null;
        // quick chip is disabled for every EMV type except QUICK_CHIP.
        disableQuickChip = emvType == null || !coreSale.getEmvType().equals(CoreEmvType.QUICK_CHIP);

        // Everything from here to the useMagStripe update resets state left by a previous
        // transaction, so that flags such as isFallback, offlineDecline or a stale saleResponse
        // cannot leak into this one.
        currentStep = Step.UNKKNOWN_STEP;

        isTransactionCancelled = false;

        secureCardReferenceNumber = null;

        terminal.log(LOG + " Starting txn ", LogLevel.LEVEL_INFO);

        this.coreSale = coreSale;

        restartTransactionAfterIsFinished = false;

        swipeAttempts = 0;

        isFallback = false;

        isBypassProcess = false;

        inTxn = true;

        msrPin = false;

        saleResponse = null;

        reversal = null;

        offlineDecline = false;

        // Example: the last transaction displayed USE_MAG_STRIPE, so useMagStripe is 1 and becomes
        // 2, letting this transaction accept a swipe of a chip card; from 0 or 2 it goes back to
        // 0.
        if (useMagStripe == 1) {
            useMagStripe = 2;
        } else {
            useMagStripe = 0;
        }

        // A real sale always overrides an earlier secure card request, so the branch below treats
        // this call as a sale.
        if (null != coreSale) {
            secureCardRequested = false;
        }

        // Secure card reads stamp the device type on the secure card object, since there is no
        // sale to carry it.
        if (secureCardRequested) {
            coreSecureCard.setDeviceType(BBPoseDeviceHelper.returnDeviceType(connectionType, deviceInfo, isSupportedNfc));
            startTransaction();

        } else {

            coreSale.setDeviceType(BBPoseDeviceHelper.returnDeviceType(connectionType, deviceInfo, isSupportedNfc));
            // An empty firmware string is used when the device info map lacks firmwareVersion;
            // deviceInfo itself must be non-null, so a reader must have reported its info first.
            coreSale.setDeviceFirmware(deviceInfo.get("firmwareVersion") != null ? deviceInfo.get("firmwareVersion") : "");
            // Only an explicit SWIPE method turns on swipe-only handling; a null method leaves
            // msrOnly false.
            msrOnly = coreSale.getTransactionInputMethod() != null && coreSale.getTransactionInputMethod().equals(CoreTransactionInputMethod.SWIPE);

            tapCard = false;
            startTransaction();
        }
    }

    /**
     * Outside a transaction the signature is refused with TRANSACTION_ABORTED; otherwise the
     * signed sale goes online, using the delayed-auth copy when that mode is on.
     */
    @Override
    public void onSignatureCompleted(CoreSignature signature) {
        if (inTxn) {

            if (isDelayedAuthEnabled()) {
                coreSaleDelayedAuth.setSignature(signature);
                terminal.sendSaleOnline(coreSaleDelayedAuth);
            } else {
                coreSale.setSignature(signature);
                terminal.sendSaleOnline(coreSale);
            }
        } else {
            terminal.sendDeviceError(CoreDeviceError.TRANSACTION_ABORTED);
        }
    }

    /**
     * Stores the host answer and decides how the transaction closes. Delayed auth finishes at
     * once; a track sale finishes without the device; an EMV sale still inside a transaction gets
     * the response as TLV so that the card can complete and onReturnTransactionResult can finish
     * it. If inTxn was cleared meanwhile, the device is released with a null result and the
     * terminal is told straight away.
     */
    @Override
    public void onSaleRetrieved(CoreSaleResponse saleResponse) {
        this.saleResponse = saleResponse;

        if (isDelayedAuthEnabled()) {
            inTxn = false;
            terminal.sendTransactionFinished(this.saleResponse);
            return;
        }

        // Kept so that a later reversal response can still carry the card reference number.
        if (saleResponse.getCardReferenceNumber() != null) {
            secureCardReferenceNumber = saleResponse.getCardReferenceNumber();
        }

        if (inTxn) {

            if (coreSale instanceof CoreSaleTrack) {
                terminal.sendTransactionFinished(this.saleResponse);
            } else {
                // CoreUtil.convertToTLV builds the TLV from the response and the tapCard flag.
                String generatedTlv = CoreUtil.convertToTLV(saleResponse, tapCard);
                terminal.log("Sending tags to device " + generatedTlv, LogLevel.LEVEL_FULL);
                bbDeviceController.sendOnlineProcessResult(generatedTlv);
            }

        } else {
            inTxn = false;
            if (!(coreSale instanceof CoreSaleTrack)) {
                bbDeviceController.sendOnlineProcessResult(null);
            }
            terminal.sendTransactionFinished(this.saleResponse);
        }
    }

    /**
     * Index chosen by the user from the list sent through sendSelectBluetoothRequired; -1 means no
     * choice and stops both scans.
     */
    @Override
    public void onSelectedBluetoothCompleted(int selected) {
        terminal.log(LOG + " bluetooth selection " + selected, LogLevel.LEVEL_INFO);
        if (selected == -1) {
            bbDeviceController.stopBTScan();
            BluetoothAdapter.getDefaultAdapter().stopLeScan(leScanCallback);
            return;
        }
        // The bounds check ignores an index past the end of foundDevices; the chosen address and
        // name are saved for parseDeviceMap and for a direct reconnect in
        // connectDeviceOrScanDevice.
        if (foundDevices != null && foundDevices.size() - 1 >= selected) {
            BluetoothAdapter.getDefaultAdapter().stopLeScan(leScanCallback);
            bluetoothDeviceAddress = foundDevices.get(selected).getAddress();
            bluetoothDeviceName = foundDevices.get(selected).getName();
            bbDeviceController.connectBT(foundDevices.get(selected));
            bbDeviceController.stopBTScan();
        }
    }

    /**
     * Turns the approved sale into a declined one after a reversal attempt, whatever the outcome;
     * only the description shows whether the reversal response had code "A".
     */
    @Override
    public void onReversalCompleted(CoreResponse response) {
        if (saleResponse == null) {
            return;
        }
        terminal.log(LOG + " onReversalCompleted", LogLevel.LEVEL_INFO);
        saleResponse.setCode("D");
        if (response != null && response.getCode() != null && response.getCode().equals("A")) {
            saleResponse.setDescription("Reversal Completed!");

        } else {
            saleResponse.setDescription("Failed Reversal Attempt. Contact Bank!");
        }

        if (secureCardReferenceNumber != null) {
            saleResponse.setCardReferenceNumber(secureCardReferenceNumber);
        }

        terminal.sendTransactionFinished(saleResponse);
    }

    /**
     * Audio auto-config runs only while no reader is connected and a controller exists;
     * AsyncCallWS first asks the web service for settings for this phone model.
     */
    @Override
    public void startAutoConfig() {
        terminal.log(LOG + " startAutoConfig", LogLevel.LEVEL_INFO);
        if (connected) {
            terminal.sendUserMessages(CoreMessage.DEVICE_ALREADY_CONNECTED);
            return;
        }

        if (bbDeviceController != null) {
            new AsyncCallWS().execute();
        }
    }

    /**
     * Releases the device's pending online step: a null result when there is no internet, a fixed
     * TLV result otherwise. Track sales have nothing pending on the device, so they only clear
     * state.
     */
    @Override
    public void onErrorPerm() {
        if (null != coreSale) {
            if (!(coreSale instanceof CoreSaleTrack)) {
                if (!BBPoseDeviceHelper.isInternetAvailable(context)) {
                    bbDeviceController.sendOnlineProcessResult(null);
                } else {
                    bbDeviceController.sendOnlineProcessResult("8A023035");
                }
            }
            coreSale = null;
            inTxn = false;
            restartTransactionAfterIsFinished = false;
        }
    }

    /**
     * Builds a single receipt from the HTML and bitmap in the map and starts a print of that many
     * receipts with a 60 second timeout; the device then asks for the data through
     * onRequestPrintData.
     */
    @Override
    public void requestPrint(HashMap<String, Object> data) {
        terminal.log(LOG + " onRequestPrint", LogLevel.LEVEL_INFO);
        String receiptHtml = (String) data.get("receipt");
        Bitmap bm = (Bitmap) data.get("bitmap");
        receipts = new ArrayList<>();
        receipts.add(BBPoseDeviceHelper.genReceipt(context, bm, receiptHtml));
        bbDeviceController.startPrint(receipts.size(), 60);
    }

    /**
     * Passes the user's application choice to the device only while a sale or secure card request
     * exists.
     */
    @Override
    public void onSelectApplicationCompleted(int index) {
        terminal.log(LOG + " onSelectApplicationCompleted " + index, LogLevel.LEVEL_INFO);
        if (coreSale != null || coreSecureCard != null) {
            bbDeviceController.selectApplication(index);
        }
    }

    /**
     * Stops scanning, disconnects or stops audio, and releases the controller, then reports the
     * reader as disconnected whether or not a controller was present.
     */
    @Override
    public void stop() {
        if (bbDeviceController != null) {
            terminal.log(LOG + " killController bbdevice ", LogLevel.LEVEL_INFO);
            ConnectionMode connectionMode = bbDeviceController.getConnectionMode();
            if (connectionMode == ConnectionMode.BLUETOOTH) {
                bbDeviceController.stopBTScan();
                BluetoothAdapter.getDefaultAdapter().stopLeScan(leScanCallback);
                bbDeviceController.disconnectBT();
            } else if (connectionMode == ConnectionMode.AUDIO) {
                bbDeviceController.stopAudio();
            }

            bbDeviceController.releaseBBDeviceController();
            bbDeviceController = null;
        }

        inTxn = false;
        connected = false;
        terminal.sendUserMessages(CoreMessage.DEVICE_NOT_CONNECTED);
        terminal.sendDeviceDisconnected(DeviceEnum.BBPOSDEVICE);
    }

    /**
     * The flag must be set before onRequestCard(null), because onRequestCard relies on it to skip
     * the input method check and to take the secure card branch.
     */
    @Override
    public void onRequestSecureCard(CoreSecureCard coreSecureCard) {
        terminal.log(LOG + "onRequestSecureCard", LogLevel.LEVEL_INFO);
        secureCardRequested = true;
        this.coreSecureCard = coreSecureCard;
        onRequestCard(null);
    }

    @Override
    public void onRequestUnreferencedRefund(CoreUnreferencedRefund refund) {
    }

    /**
     * Answers the device's pending online step with a fixed TLV result and clears the sale; track
     * sales only clear state.
     */
    @Override
    public void transactionWentOffline() {
        if (null != coreSale) {
            if (!(coreSale instanceof CoreSaleTrack)) {
                bbDeviceController.sendOnlineProcessResult("8A023030");
            }
            coreSale = null;
            inTxn = false;
            restartTransactionAfterIsFinished = false;
        }
    }

    /**
     * Without a connected controller the caller gets an empty map at once; otherwise the info
     * arrives later through onReturnDeviceInfo, which sends it to the terminal because of
     * deviceInfoCalledByUser.
     */
    @Override
    public void deviceInfo() {
        if (bbDeviceController != null && connected) {
            deviceInfoCalledByUser = true;
            bbDeviceController.getDeviceInfo();
        } else {
            terminal.sendDeviceInfo(new HashMap<>());
        }
    }

    /**
     * Registers this plugin with the terminal and creates a fresh controller on the main looper.
     * Bluetooth then connects or scans, while audio starts listening and asks for device info if a
     * reader is already plugged in.
     */
    @Override
    public void init(TerminalConnector terminalCallback) {

        // Same rule as in onRequestCard, but based on the plugin's emvType because no sale exists
        // yet.
        disableQuickChip = emvType == null || !emvType.equals(CoreEmvType.QUICK_CHIP);

        terminal = terminalCallback;
        terminal.setPluginCallBack(this);
        terminal.log(LOG + "initing BBDevice ", LogLevel.LEVEL_INFO);

        forceConnect = false;
        // Any previous controller is released first so that calling init again does not leave an
        // old controller attached to the listener.
        if (bbDeviceController != null) {
            bbDeviceController.releaseBBDeviceController();
            bbDeviceController = null;
        }
        try {

            // Controller creation and start-up are posted to the main looper; the try/catch here
            // surrounds only the post itself.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {

                    bbDeviceController = BBDeviceController.getInstance(context, bbDeviceControllerListener);


                    if (connectionType.equals(DeviceConnectionType.BLUETOOTH)) {

                        foundDevices = new ArrayList<>();
                        // Audio plug detection is switched off for Bluetooth readers so that jack
                        // events do not cause device info requests.
                        bbDeviceController.setDetectAudioDevicePlugged(false);
                        connectDeviceOrScanDevice();

                    } else {
                        bbDeviceController.startAudio();
                        bbDeviceController.setDetectAudioDevicePlugged(true);
                        // With a reader already in the jack, device info is requested; its
                        // callback finishes the connection through sendDeviceConnected.
                        if (bbDeviceController.isAudioDevicePlugged()) {
                            terminal.sendUserMessages(CoreMessage.DEVICE_INITIALISING);
                            bbDeviceController.getDeviceInfo();
                        } else {
                            terminal.sendUserMessages(CoreMessage.DEVICE_NOT_CONNECTED);
                        }

                        // Applies the auto-config saved by an earlier run, if any, so the audio
                        // link does not need tuning again.
                        setAutoConfig();
                    }
                }
            });

        } catch (Exception e) {
            terminal.sendConnectionError("");
            terminal.log(LOG + " cannot initialize " + e.getMessage(), LogLevel.LEVEL_ERROR);
        }
    }

    /**
     * Reads the whole settings file that onAudioAutoConfigCompleted or AsyncCallWS wrote and gives
     * it to the controller. A missing or unreadable file throws and is ignored, leaving the
     * controller's own audio settings in place.
     */
    private void setAutoConfig() {
        try {
            String filePathSettings = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/com.elvevo.core/";

            FileInputStream fis = new FileInputStream(filePathSettings + "settings.txt");
            byte[] b;
            b = new byte[fis.available()];
            fis.read(b);
            fis.close();
            String data = new String(b);
            bbDeviceController.setAudioAutoConfig(data);
        } catch (Exception e) {

        }
    }

    /**
     * Marks the transaction cancelled even when nothing is running, which blocks a later online or
     * batch request from the device. Active audio transactions are stopped by recreating the
     * controller; Bluetooth ones get cancel commands chosen by currentStep.
     */
    @Override
    public void cancelTransaction() {
        isTransactionCancelled = true;
        if (bbDeviceController != null && inTxn) {
            coreSale = null;
            inTxn = false;

            // For audio readers the controller is released at once and a new one is created and
            // started on the main looper.
            if (connectionType.equals(DeviceConnectionType.AUDIO)) {

                bbDeviceController.releaseBBDeviceController();
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        bbDeviceController = BBDeviceController.getInstance(context, bbDeviceControllerListener);
                        bbDeviceController.startAudio();
                        bbDeviceController.setDetectAudioDevicePlugged(true);
                    }
                });

                terminal.log(LOG + " Transaction cancelled Walker", LogLevel.LEVEL_INFO);
                currentStep = Step.UNKKNOWN_STEP;
            } else {
                switch (currentStep) {
                    // Waiting for a card needs only cancelCheckCard; the controller stays
                    // connected.
                    case WAITING_FOR_CARD:
                        terminal.log(LOG + " cancelTransaction() - WAITING FOR CARD", LogLevel.LEVEL_INFO);
                        bbDeviceController.cancelCheckCard();
                        break;

                    // During PIN entry, application selection and amount setting, the step is
                    // cancelled and the reader is also disconnected and released; the terminal
                    // hears of the disconnect one second later.
                    case PIN_ENTRY:
                        terminal.log(LOG + " cancelTransaction() - PIN_ENTRY", LogLevel.LEVEL_INFO);
                        bbDeviceController.cancelCheckCard();
                        bbDeviceController.cancelPinEntry();
                        bbDeviceController.disconnectBT();
                        bbDeviceController.releaseBBDeviceController();
                        sendDeviceDisconnectedWithDelay();
                        break;

                    case SELECT_APPLICATION:
                        terminal.log(LOG + " cancelTransaction() - SELECT APPLICATION", LogLevel.LEVEL_INFO);
                        bbDeviceController.cancelCheckCard();
                        bbDeviceController.cancelSelectApplication();
                        bbDeviceController.disconnectBT();
                        bbDeviceController.releaseBBDeviceController();
                        sendDeviceDisconnectedWithDelay();
                        break;

                    case SET_AMOUNT:
                        terminal.log(LOG + " cancelTransaction() - SET AMOUNT", LogLevel.LEVEL_INFO);
                        bbDeviceController.cancelCheckCard();
                        bbDeviceController.cancelSetAmount();
                        bbDeviceController.disconnectBT();
                        bbDeviceController.releaseBBDeviceController();
                        sendDeviceDisconnectedWithDelay();
                        break;

                    // During online processing the device is answered with a null result so that
                    // it ends the EMV flow itself.
                    case ONLINE_PROCESS:
                        terminal.log(LOG + " cancelTransaction() - ONLINE PROCESS", LogLevel.LEVEL_INFO);
                        bbDeviceController.cancelCheckCard();
                        bbDeviceController.sendOnlineProcessResult(null);
                        break;

                    default:
                        break;
                }
                // Resetting the step stops a second cancel from repeating these device commands.
                currentStep = Step.UNKKNOWN_STEP;
            }
        }
    }

    /**
     * Sends the disconnect event after a one second delay on the main looper.
     */
    private void sendDeviceDisconnectedWithDelay() {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                terminal.sendDeviceDisconnected(DeviceEnum.BBPOSDEVICE);
            }
        }, 1000);
    }

    /**
     * Five seconds after an auto-connect attempt, the user gets the device list only if no scanned
     * device matched the stored address; the Handler is tied to the calling thread's looper.
     */
    private void sendBluetoothListIfNotConnected(final ArrayList<Object> mBluetoothDevices) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!foundBluetoothDeviceByName) {
                    bluetoothDevicesRequired = foundDevices;
                    terminal.sendSelectBluetoothRequired(mBluetoothDevices);
                }
            }
        }, 5000);
    }

    /**
     * Sends the connected event at most once per connection, because connected is set first and is
     * cleared only by stop, unplug or disconnect; the map carries the parsed device info and the
     * device enum.
     */
    private void sendDeviceConnected() {
        if (connected) {
            return;
        }
        connected = true;
        final HashMap<String, Object> deviceConnectedData = new HashMap<>();
        deviceConnectedData.put("deviceInfo", deviceInfo);
        deviceConnectedData.put("device", DeviceEnum.BBPOSDEVICE);
        terminal.sendDeviceConnected(deviceConnectedData);
    }

    /**
     * Starts a card read with a 60 second timeout. Modes that include tap go straight to startEMV;
     * insert and swipe modes use checkCard first, and onReturnCheckCardResult starts EMV when a
     * chip card is inserted. Secure card reads and a null mode use the default read.
     */
    private void startTransaction() {
        inTxn = true;
        Hashtable<String, Object> checkCardOption = new Hashtable<>();
        checkCardOption.put("checkCardTimeout", "60");

        if (secureCardRequested) {
            doDefaultTransaction(checkCardOption);
            return;
        }

        // With no secure card request and no sale there is nothing to read, although inTxn stays
        // set.
        if (coreSale == null) {
            return;
        }

        CoreTransactionInputMethod mode = coreSale.getTransactionInputMethod();

        if (mode == null) {
            doDefaultTransaction(checkCardOption);
            return;
        }

        terminal.log("Transaction mode " + mode.toString(), LogLevel.LEVEL_INFO);

        switch (mode) {
            case INSERT:
                checkCardOption.put("checkCardMode", BBDeviceController.CheckCardMode.INSERT);
                bbDeviceController.checkCard(checkCardOption);
                break;
            case SWIPE:
                checkCardOption.put("checkCardMode", BBDeviceController.CheckCardMode.SWIPE);
                bbDeviceController.checkCard(checkCardOption);
                break;
            case TAP:
                tapCard = true;
                startEMV(CheckCardMode.TAP);
                break;
            case INSERT_OR_TAP:
                tapCard = true;
                startEMV(CheckCardMode.INSERT_OR_TAP);
                break;
            case SWIPE_OR_INSERT:
                checkCardOption.put("checkCardMode", BBDeviceController.CheckCardMode.SWIPE_OR_INSERT);
                bbDeviceController.checkCard(checkCardOption);
                break;
            case SWIPE_OR_TAP:
                tapCard = true;
                startEMV(CheckCardMode.SWIPE_OR_TAP);
                break;
            case SWIPE_OR_INSERT_OR_TAP:
                tapCard = true;
                startEMV(CheckCardMode.SWIPE_OR_INSERT_OR_TAP);
                break;
            // Manual PAN entry goes through startEmv; its result comes back to
            // onReturnCheckCardResult as MANUAL_PAN_ENTRY.
            case MANUAL_PAN_ENTRY:
                startEMV(BBDeviceController.CheckCardMode.MANUAL_PAN_ENTRY);
                break;
            default:
                doDefaultTransaction(checkCardOption);
                break;
        }
    }

    /**
     * Tap is added only in TEST or DEV mode and only when the reader reported NFC support;
     * otherwise it is swipe or insert. A secure card read uses checkCard so that an inserted card
     * leads to getEmvCardData instead of a full EMV transaction.
     */
    private void doDefaultTransaction(Hashtable<String, Object> checkCardOption) {
        if (((terminal.getMode().equals(CoreMode.TEST)) || terminal.getMode().equals(CoreMode.DEV)) && "true".equals(isSupportedNfc)) {
            tapCard = true;
            if (secureCardRequested) {
                checkCardOption.put("checkCardMode", BBDeviceController.CheckCardMode.SWIPE_OR_INSERT_OR_TAP);
                bbDeviceController.checkCard(checkCardOption);
            } else {
                startEMV(CheckCardMode.SWIPE_OR_INSERT_OR_TAP);
            }
        } else {
            checkCardOption.put("checkCardMode", BBDeviceController.CheckCardMode.SWIPE_OR_INSERT);
            bbDeviceController.checkCard(checkCardOption);
        }
    }

    /**
     * Starts an EMV transaction in the given card mode, stamped with the local time as
     * yyMMddHHmmss (twelve digits, two-digit year through seconds), with every step's timeout set
     * to 60 seconds.
     */
    private void startEMV(BBDeviceController.CheckCardMode checkCardMode) {
        String terminalTime = new SimpleDateFormat(
                "yyMMddHHmmss").format(Calendar.getInstance().getTime());

        Hashtable<String, Object> emvOptions = new Hashtable<>();
        emvOptions.put("terminalTime", terminalTime);
        emvOptions.put("checkCardTimeout", "60");
        emvOptions.put("setAmountTimeout", "60");
        emvOptions.put("selectApplicationTimeout", "60");
        emvOptions.put("finalConfirmTimeout", "60");
        emvOptions.put("onlineProcessTimeout", "60");
        emvOptions.put("pinEntryTimeout", "60");
        emvOptions.put("emvOption", EmvOption.START);
        emvOptions.put("checkCardMode", checkCardMode);
        // Passed as a Boolean object; onRequestCard or init sets the value before this runs.
        emvOptions.put("disableQuickChip", disableQuickChip);

        bbDeviceController.startEmv(emvOptions);
    }

    /**
     * Single listener given to every controller this plugin creates; all device events for every
     * connection type arrive through its methods, most of which only log.
     */
    private BBDeviceControllerListener bbDeviceControllerListener = new BBDeviceControllerListener() {

        @Override
        public void onRequestTerminalTime() {
            terminal.log(LOG + " onRequestTerminalTime ", LogLevel.LEVEL_INFO);
        }

        @Override
        public void onRequestDisplayAsterisk(int asteriskCount) {
            terminal.log(LOG + " onRequestDisplayAsterisk ", LogLevel.LEVEL_INFO);
        }

        @Override
        public void onRequestDisplayLEDIndicator(ContactlessStatus contactlessStatus) {
            terminal.log(LOG + " onRequestDisplayLEDIndicator ", LogLevel.LEVEL_INFO);
        }

        @Override
        public void onRequestProduceAudioTone(ContactlessStatusTone contactlessStatusTone) {
            terminal.log(LOG + " onRequestProduceAudioTone ", LogLevel.LEVEL_INFO);
        }

        // Forwards device prompts to the terminal when a CoreMessage constant has the same name as
        // the DisplayText. It also records USE_MAG_STRIPE for the next transaction and sets up MSR
        // fallback for cards whose chip cannot be used.
        @Override
        public void onRequestDisplayText(DisplayText displayText) {

            if (null == displayText) return;
            terminal.log(LOG + " onRequestDisplayText " + displayText.name(), LogLevel.LEVEL_INFO);
            if (displayText.equals(DisplayText.USE_MAG_STRIPE)) {
                useMagStripe = 1;
            }

            // Prompts are forwarded only during a transaction and before the host has answered, so
            // that late device texts do not overwrite the final result screen.
            if (inTxn && saleResponse == null) {
                CoreMessage msg = (CoreMessage) CoreUtil.checkIfEnumExists(CoreMessage.AMOUNT, displayText.name());
                if (msg != null && inTxn) {

                    terminal.log(LOG + " displayText message " + msg, LogLevel.LEVEL_INFO);

                    terminal.sendUserMessages(msg);

                    // A terminated message ends the transaction on this side right away;
                    // isTransactionCancelled then makes onReturnTransactionResult ignore the
                    // device's own result.
                    if (msg.equals(CoreMessage.TRANSACTION_TERMINATED)) {
                        isTransactionCancelled = true;
                        inTxn = false;
                        terminal.sendDeviceError(CoreDeviceError.TERMINATED);
                    }
                }
                if (displayText.equals(DisplayText.NOT_ICC_CARD) || displayText.equals(DisplayText.INSERT_SWIPE_OR_TRY_ANOTHER_CARD) || displayText.equals(DisplayText.NO_EMV_APPS)) {
                    // An allowMsrFallback feature that is missing counts as allowed; only an
                    // explicit false stops fallback.
                    if (terminal.getSettings().getFeatures().get("allowMsrFallback") == null || (Boolean) terminal.getSettings().getFeatures().get("allowMsrFallback")) {
                        isFallback = true;
                    }
                    // With no EMV applications, the sale is switched to swipe with the fallback
                    // reason recorded, and onReturnTransactionResult restarts it once the device
                    // ends the chip attempt.
                    if (displayText.equals(DisplayText.NO_EMV_APPS) && coreSale != null) {
                        coreSale.setFallbackReason(FallbackReason.EMPTY_CANDIDATE_LIST);
                        restartTransactionAfterIsFinished = true;
                        coreSale.setTransactionInputMethod(CoreTransactionInputMethod.SWIPE);
                    }
                }
            }
        }

        @Override
        public void onRequestClearDisplay() {
            terminal.log(LOG + " onRequestClearDisplay ", LogLevel.LEVEL_INFO);
        }

        // Confirms the final step automatically when a sale is active, and clears tapCard, since
        // only EMV flows reach this step.
        @Override
        public void onRequestFinalConfirm() {
            terminal.log(LOG + " onRequestFinalConfirm ", LogLevel.LEVEL_INFO);
            tapCard = false;
            if (coreSale != null) {
                bbDeviceController.sendFinalConfirmResult(true);
                terminal.sendUserMessages(CoreMessage.CARD_ACCEPTED);
            }
        }

        // The index comes from the device and must be within receipts, which requestPrint fills
        // with a single entry.
        @Override
        public void onRequestPrintData(int index, boolean reprintOrPrintNext) {
            terminal.log(LOG + " onRequestPrintData ", LogLevel.LEVEL_FULL);
            bbDeviceController.sendPrintData(receipts.get(index));
        }

        @Override
        public void onPrintDataCancelled() {
            terminal.log(LOG + " onPrintDataCancelled ", LogLevel.LEVEL_INFO);
        }

        @Override
        public void onPrintDataEnd() {
            terminal.log(LOG + " onPrintDataEnd ", LogLevel.LEVEL_INFO);
        }

        // Plugging in an audio reader while a controller exists starts the connection sequence
        // through getDeviceInfo.
        @Override
        public void onAudioDevicePlugged() {
            if (bbDeviceController != null) {
                terminal.log(LOG + " onAudioDevicePlugged ", LogLevel.LEVEL_INFO);
                terminal.sendUserMessages(CoreMessage.DEVICE_INITIALISING);
                bbDeviceController.getDeviceInfo();
            }
        }

        // Clears the info and connected state so that the next plug-in runs sendDeviceConnected
        // again.
        @Override
        public void onAudioDeviceUnplugged() {
            terminal.log(LOG + " onAudioDeviceUnplugged ", LogLevel.LEVEL_INFO);
            deviceInfo = null;
            connected = false;
            terminal.sendDeviceDisconnected(DeviceEnum.BBPOSDEVICE);
        }

        @Override
        public void onBatteryLow(BatteryStatus batteryStatus) {
            terminal.log(LOG + " onBatteryLow ", LogLevel.LEVEL_INFO);
            terminal.sendUserMessages(CoreMessage.BATTERY_LOW);
        }

        // Ends the transaction and reports the error, except for two errors that leave the
        // transaction running. The error name is matched against CoreDeviceError, with
        // TRANSACTION_ERROR when no constant matches. A pending user device info request always
        // gets an empty map, so the caller is not left without a reply.
        @Override
        public void onError(Error error, String errorMessage) {
            terminal.log(LOG + " onError " + error.name(), LogLevel.LEVEL_ERROR);
            if (!error.equals(Error.CMD_NOT_AVAILABLE) && !error.equals(Error.COMM_LINK_UNINITIALIZED)) {
                inTxn = false;
                CoreDeviceError coreDeviceError = (CoreDeviceError) CoreUtil.checkIfEnumExists(CoreDeviceError.APDU_ERROE, error.name());
                if (coreDeviceError != null) {
                    // While forcing a connection to a stored address, FAIL_TO_START_BT is left
                    // unreported because onBTDisconnected reports the connection error.
                    if (null != bluetoothDeviceAddress && forceConnect) {
                        if (error.equals(Error.FAIL_TO_START_BT)) {
                            return;
                        }
                    }
                    if (!error.equals(Error.INVALID_FUNCTION_IN_CURRENT_CONNECTION_MODE)) {
                        terminal.sendDeviceError(coreDeviceError);
                    }
                } else {
                    terminal.sendDeviceError(CoreDeviceError.TRANSACTION_ERROR);
                }
            }
            if (deviceInfoCalledByUser) {
                deviceInfoCalledByUser = false;
                terminal.sendDeviceInfo(new HashMap<>());
            }
        }

        @Override
        public void onSessionInitialized() {
            terminal.log(LOG + " onSessionInitialized ", LogLevel.LEVEL_INFO);
        }

        @Override
        public void onAudioAutoConfigProgressUpdate(double progress) {
            terminal.log(LOG + " onAutoConfigProgressUpdate " + progress, LogLevel.LEVEL_INFO);
            // Progress is truncated to a whole number before it is sent, so 42.7 is reported as
            // "42".
            terminal.sendAutoConfigProgressUpdate(String.valueOf((int) progress));
        }

        // Saves tuned audio settings for the next init (or deletes the file when the default
        // settings won, so defaults are used), then requests device info to finish connecting.
        @Override
        public void onAudioAutoConfigCompleted(boolean isDefaultSettings, String autoConfigSettings) {
            terminal.log(LOG + " onAudioAutoConfigCompleted ", LogLevel.LEVEL_INFO);

            String filePath = "";

            filePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/com.elvevo.core/";

            if (isDefaultSettings) {
                File f = new File(filePath + "settings.txt");
                // The delete result is not used; a missing file leaves setAutoConfig with nothing
                // to load.
                boolean deleted = f.delete();
            } else {
                try {
                    File dir = new File(filePath);
                    if (!dir.isDirectory())
                        dir.mkdirs();
                    FileOutputStream fOut = new FileOutputStream(filePath + "settings.txt", false);
                    fOut.write(autoConfigSettings.getBytes());
                    fOut.flush();
                    fOut.close();
                } catch (Exception e) {
                }
            }

            terminal.sendUserMessages(CoreMessage.AUTO_CONFIG_COMPLETED);
            bbDeviceController.getDeviceInfo();
        }

        @Override
        public void onAudioAutoConfigError(AudioAutoConfigError autoConfigError) {
            terminal.log(LOG + " onAudioAutoConfigError ", LogLevel.LEVEL_ERROR);
            terminal.sendDeviceError(CoreDeviceError.AUTO_CONFIG_ERROR);
        }

        @Override
        public void onNoAudioDeviceDetected() {
            terminal.log(LOG + " onNoAudioDeviceDetected ", LogLevel.LEVEL_INFO);
            terminal.sendUserMessages(CoreMessage.DEVICE_NOT_CONNECTED);
        }

        // When the device reports it is not showing, the plugin reconnects to the stored address
        // or starts a new scan.
        @Override
        public void onDeviceHere(boolean showing) {
            terminal.log(LOG + " onDeviceHere : " + showing, LogLevel.LEVEL_INFO);
            if (!showing) {
                connectDeviceOrScanDevice();
            }
        }

        @Override
        public void onPowerDown() {
            terminal.log(LOG + " onPowerDown ", LogLevel.LEVEL_INFO);
        }

        @Override
        public void onPowerButtonPressed() {
            terminal.log(LOG + " onPowerButtonPressed ", LogLevel.LEVEL_INFO);
        }

        @Override
        public void onDeviceReset() {
            terminal.log(LOG + " onDeviceReset ", LogLevel.LEVEL_INFO);
        }

        @Override
        public void onEnterStandbyMode() {
            terminal.log(LOG + " onEnterStandbyMode ", LogLevel.LEVEL_INFO);
        }

        @Override
        public void onReturnNfcDataExchangeResult(boolean isSuccess, Hashtable<String, String> data) {
            terminal.log(LOG + " onReturnNfcDataExchangeResult ", LogLevel.LEVEL_INFO);
        }

        @Override
        public void onReturnNfcDetectCardResult(NfcDetectCardResult nfcDetectCardResult, Hashtable<String, Object> data) {
            terminal.log(LOG + " onReturnNfcDetectCardResult ", LogLevel.LEVEL_INFO);
        }

        @Override
        public void onReturnControlLEDResult(boolean isSuccess, String errorMessage) {
            terminal.log(LOG + " onReturnControlLEDResult ", LogLevel.LEVEL_INFO);
        }

        @Override
        public void onReturnVasResult(VASResult vasResult, Hashtable<String, Object> data) {
            terminal.log(LOG + " onReturnVasResult ", LogLevel.LEVEL_INFO);
        }

        @Override
        public void onRequestStartEmv() {
            terminal.log(LOG + " onRequestStartEmv ", LogLevel.LEVEL_INFO);
        }

        @Override
        public void onDeviceDisplayingPrompt() {

        }

        @Override
        public void onRequestKeypadResponse() {

        }

        @Override
        public void onBarcodeReaderConnected() {
            terminal.log(LOG + " onBarcodeReaderConnected ", LogLevel.LEVEL_INFO);
        }

        @Override
        public void onBarcodeReaderDisconnected() {
            terminal.log(LOG + " onBarcodeReaderDisconnected ", LogLevel.LEVEL_INFO);
        }

        @Override
        public void onReturnBarcode(String s) {
            terminal.log(LOG + " onReturnBarcode ", LogLevel.LEVEL_INFO);
        }

        @Override
        public void onReturnDisplayPromptResult(DisplayPromptResult displayPromptResult) {
        }

        @Override
        public void onReturnReadTerminalSettingResult(Hashtable<String, Object> hashtable) {
        }

        @Override
        public void onSessionError(SessionError sessionError, String errorMessage) {
            terminal.log(LOG + " onSessionError ", LogLevel.LEVEL_ERROR);
        }

        // Handles batch data, which arrives when the card finished without an online request.
        // Cancelled transactions release the device with a null result. Otherwise a sale not yet
        // in EMV form is converted, filled with KSN, card type and TLV, and marked offlineDecline
        // for onReturnTransactionResult to send as an offline decline.
        @Override
        public void onReturnBatchData(String tlv) {

            terminal.log(LOG + " onReturnBatchData ", LogLevel.LEVEL_INFO);

            // During a no-EMV-apps restart the batch data belongs to the abandoned chip attempt
            // and is ignored.
            if (restartTransactionAfterIsFinished) {
                return;
            }

            if (isTransactionCancelled) {
                bbDeviceController.sendOnlineProcessResult(null);
            } else {
                // A sale already turned into CoreSaleEmv by onRequestOnlineProcess is left
                // unchanged.
                if (coreSale != null && !(coreSale instanceof CoreSaleEmv)) {
                    terminal.log(LOG + "onReturnBatchData OFFLINE TRANSACTION ", LogLevel.LEVEL_INFO);
                    offlineDecline = true;
                    Hashtable decodedData = BBDeviceController.decodeTlv(tlv);
                    Iterator<Entry<String, String>> it = decodedData.entrySet().iterator();
                    // The helper must return a CoreSaleEmv, since the casts in the loop and after
                    // it depend on that.
                    coreSale = CoreUtil.retrieveEmvFromCoreSale(coreSale);
                    while (it.hasNext()) {
                        Entry<String, String> pair = it.next();
                        String key = pair.getKey();
                        String value = pair.getValue();
                        if (key.equals("batchKsn")) {
                            ((CoreSaleEmv) coreSale).setKsn(value);
                        } else if (key.equals("4f")) {
                            coreSale.setCardType(CoreUtil.cardTypeBasedOnAid(value));
                            tlv = BBPoseDeviceHelper.appendTLV(tlv, "9f06", value);
                        }
                    }
                    ((CoreSaleEmv) coreSale).setTlvString(tlv);
                }
            }
        }

        // Attempts a reversal only in LIVE mode and only for a sale the host approved; the
        // reversal is sent to the terminal one second later, and its result returns through
        // onReversalCompleted.
        @Override
        public void onReturnReversalData(String s) {

            terminal.log(LOG + " onReturnReversalData ", LogLevel.LEVEL_INFO);

            if (saleResponse != null && saleResponse.getCode() != null && saleResponse.getCode().equals("A") && terminal.getMode() == CoreMode.LIVE) {
                terminal.sendUserMessages(CoreMessage.REVERSAL_ATTEMPTING);
                final String bbPosReversalString = s;
                // The device type label in the reason text is read from coreSale, so a sale must
                // still be present when the reversal data arrives.
                reversal = new CoreReversal("NOMAD", saleResponse.getUniqueRef(), "Reversed by: " + coreSale.getDeviceType(), bbPosReversalString);
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        terminal.sendTransactionReversal(reversal);
                    }
                }, 1000);
            }
        }

        @Override
        public void onReturnAmountConfirmResult(boolean isConfirmed) {
            terminal.log(LOG + " onReturnAmountConfirmResult ", LogLevel.LEVEL_INFO);
        }

        // CANCEL ends the sale with TRANSACTION_CANCELLED; every other result is shown as the
        // CoreMessage with the same name, so each PinEntryResult reached here needs a matching
        // constant or valueOf throws IllegalArgumentException.
        @Override
        public void onReturnPinEntryResult(PinEntryResult result, Hashtable<String, String> data) {
            terminal.log(LOG + " onReturnPinEntryResult ", LogLevel.LEVEL_INFO);

            if (result == PinEntryResult.CANCEL) {
                terminal.sendDeviceError(CoreDeviceError.TRANSACTION_CANCELLED);
                coreSale = null;
                return;
            }

            CoreMessage message = CoreMessage.valueOf(result.name());
            terminal.sendUserMessages(message);

            if (result == PinEntryResult.BYPASS) {
                isBypassProcess = true;
            }

            // Only a swiped debit card that started PIN entry here continues: an entered PIN is
            // attached and the track sale goes online, while any other result fails it with
            // PIN_FAILED. EMV PINs are read in onRequestOnlineProcess instead.
            if (msrPin) {
                if (result == PinEntryResult.ENTERED) {
                    msrPin = false;
                    Iterator<Entry<String, String>> it = data.entrySet().iterator();
                    while (it.hasNext()) {
                        Entry<String, String> pair = it.next();
                        String key = pair.getKey();
                        String value = pair.getValue();
                        // Only the key names are logged, never the values, which hold the
                        // encrypted PIN block.
                        terminal.log(LOG + " pin key " + key, LogLevel.LEVEL_FULL);
                    }

                    // The PIN block is attached only when both the block and its KSN are present;
                    // the sale goes online in either case.
                    if (data.containsKey("epb") && data.containsKey("ksn")) {
                        ((CoreSaleTrack) coreSale).setEncryptedPinBlock(data.get("epb"));
                        ((CoreSaleTrack) coreSale).setPinBlockKsn(data.get("ksn"));
                    }
                    terminal.sendSaleOnline(coreSale);
                } else {
                    terminal.sendDeviceError(CoreDeviceError.PIN_FAILED);
                    coreSale = null;
                }

            }
        }

        @Override
        public void onReturnPrintResult(PrintResult printResult) {
            terminal.log(LOG + " onReturnPrintResult ", LogLevel.LEVEL_INFO);
        }

        @Override
        public void onReturnAccountSelectionResult(AccountSelectionResult accountSelectionResult, int selectedAccountType) {
            terminal.log(LOG + " onReturnAccountSelectionResult ", LogLevel.LEVEL_INFO);
        }

        @Override
        public void onReturnAmount(Hashtable<String, String> data) {
            terminal.log(LOG + " onReturnAmount ", LogLevel.LEVEL_INFO);
        }

        @Override
        public void onReturnUpdateAIDResult(Hashtable<String, TerminalSettingStatus> data) {
            terminal.log(LOG + " onReturnUpdateAIDResult ", LogLevel.LEVEL_INFO);
        }

        @Override
        public void onReturnUpdateGprsSettingsResult(boolean isSuccess, Hashtable<String, TerminalSettingStatus> data) {
            terminal.log(LOG + " onReturnUpdateGprsSettingsResult ", LogLevel.LEVEL_INFO);
        }

        @Override
        public void onReturnUpdateTerminalSettingResult(TerminalSettingStatus terminalSettingStatus) {
            terminal.log(LOG + " onReturnUpdateTerminalSettingResult ", LogLevel.LEVEL_INFO);
        }

        @Override
        public void onReturnUpdateWiFiSettingsResult(boolean isSuccess, Hashtable<String, TerminalSettingStatus> data) {
            terminal.log(LOG + " onReturnUpdateWiFiSettingsResult ", LogLevel.LEVEL_INFO);
        }

        @Override
        public void onReturnReadAIDResult(Hashtable<String, Object> aids) {
            terminal.log(LOG + " onReturnReadAIDResult ", LogLevel.LEVEL_INFO);
        }

        @Override
        public void onReturnReadGprsSettingsResult(boolean isSuccess, Hashtable<String, Object> data) {
            terminal.log(LOG + " onReturnReadGprsSettingsResult ", LogLevel.LEVEL_INFO);
        }

        @Override
        public void onReturnReadWiFiSettingsResult(boolean isSuccess, Hashtable<String, Object> data) {
            terminal.log(LOG + " onReturnReadWiFiSettingsResult ", LogLevel.LEVEL_INFO);
        }

        @Override
        public void onReturnEnableAccountSelectionResult(boolean isSuccess) {
            terminal.log(LOG + " onReturnEnableAccountSelectionResult ", LogLevel.LEVEL_INFO);
        }

        @Override
        public void onReturnEnableInputAmountResult(boolean isSuccess) {
            terminal.log(LOG + " onReturnEnableInputAmountResult ", LogLevel.LEVEL_INFO);
        }

        // Neutralises on the reader every CAPK that the terminal settings list as revoked. Each
        // revoked entry holds the RID with a two-character key index at the end, so a 12-character
        // entry splits into a 10-character RID and a 2-character index, which are compared with
        // each CAPK the device returned.
        @Override
        public void onReturnCAPKList(List<CAPK> capkList) {
            terminal.log(LOG + " onReturnCAPKList started", LogLevel.LEVEL_INFO);
            ArrayList<CoreCaCertificate> revoked = terminal.getSettings().getRevokedCaCertificates();
            // With no revoked list, or an empty one, the device's keys are left untouched and
            // nothing is logged as finished.
            if (revoked != null && revoked.size() != 0) {
                Iterator<CAPK> it = capkList.iterator();
                while (it.hasNext()) {
                    CAPK capk = it.next();

                    terminal.log(LOG + " CAPK found " + capk.rid + " index " + capk.index, LogLevel.LEVEL_FULL);

                    Iterator<CoreCaCertificate> revok = revoked.iterator();
                    while (revok.hasNext()) {
                        CoreCaCertificate coreCaCertificate = revok.next();
                        String rid = coreCaCertificate.getRid().substring(0, coreCaCertificate.getRid().length() - 2);
                        String index = coreCaCertificate.getRid().substring(coreCaCertificate.getRid().length() - 2, coreCaCertificate.getRid().length());
                        if (capk.rid.equals(rid) && capk.index.equals(index)) {
                            terminal.log(LOG + " Removing CAPK found " + capk.rid + " index " + capk.index, LogLevel.LEVEL_FULL);
                            // The matching key is overwritten by a placeholder entry at the same
                            // storage location and index, and its checksum is worked out from the
                            // placeholder's own fields.
                            CAPK emptyCapk = new CAPK();
                            emptyCapk.location = capk.location;
                            emptyCapk.rid = "0000000000";
                            emptyCapk.index = capk.index;
                            emptyCapk.exponent = "03";
                            emptyCapk.size = "0008";
                            emptyCapk.modulus = "03";
                            emptyCapk.checksum = BBPoseDeviceHelper.generateChecksum(emptyCapk);
                            bbDeviceController.updateCAPK(emptyCapk);
                        }

                    }
                }
                terminal.log(LOG + " onReturnCAPKList finished ", LogLevel.LEVEL_INFO);
            }
        }

        @Override
        public void onReturnCAPKDetail(CAPK capk) {
            terminal.log(LOG + " onReturnCAPKDetail ", LogLevel.LEVEL_INFO);
        }

        @Override
        public void onReturnCAPKLocation(String location) {
            terminal.log(LOG + " onReturnCAPKLocation ", LogLevel.LEVEL_INFO);
        }

        @Override
        public void onReturnUpdateCAPKResult(boolean isSuccess) {
            terminal.log(LOG + " onReturnUpdateCAPKResult " + String.valueOf(isSuccess), LogLevel.LEVEL_FULL);
        }

        @Override
        public void onReturnRemoveCAPKResult(boolean isSuccess) {
            terminal.log(LOG + " onReturnRemoveCAPKResult " + String.valueOf(isSuccess), LogLevel.LEVEL_FULL);
        }

        // Logs the value stored for each application ID key; it changes no state.
        @Override
        public void onReturnEmvReportList(Hashtable<String, String> reportList) {
            terminal.log(LOG + " onReturnEmvReportList ", LogLevel.LEVEL_INFO);
            Iterator<String> it = reportList.keySet().iterator();
            while (it.hasNext()) {
                String aid = it.next();
                String value = reportList.get(aid);
                terminal.log("APPLICATION ID - " + value, LogLevel.LEVEL_INFO);
            }
        }

        @Override
        public void onReturnEmvReport(String report) {
            terminal.log(LOG + " onReturnEmvReport ", LogLevel.LEVEL_INFO);
        }

        @Override
        public void onReturnDisableAccountSelectionResult(boolean isSuccess) {
            terminal.log(LOG + " onReturnDisableAccountSelectionResult ", LogLevel.LEVEL_INFO);
        }

        @Override
        public void onReturnDisableInputAmountResult(boolean isSuccess) {
            terminal.log(LOG + " onReturnDisableInputAmountResult ", LogLevel.LEVEL_INFO);
        }

        @Override
        public void onReturnPhoneNumber(PhoneEntryResult phoneEntryResult, String phoneNumber) {
            terminal.log(LOG + " onReturnPhoneNumber ", LogLevel.LEVEL_INFO);
        }

        // Builds the token data for a secure card read from the chip's TLV. It adds the AID, PIN
        // KSN, 9F42 and 5F20 tags and a DF79 version tag, sets a card type, and hands the secure
        // card to the terminal. Outside a secure card request this callback only logs.
        @Override
        public void onReturnEmvCardDataResult(boolean isSuccess, String tlv) {
            terminal.log(LOG + " onReturnEmvCardDataResult ", LogLevel.LEVEL_INFO);
            if (secureCardRequested) {

                CoreEmvSecureCard emvSecureCard = new CoreEmvSecureCard();

                Hashtable<String, String> decodedData = BBDeviceController.decodeTlv(tlv);

                // A null or empty decode means no usable chip data, reported as an unsupported
                // card type.
                if (null == decodedData || decodedData.size() == 0) {

                    terminal.sendDeviceError(CoreDeviceError.UNSUPPORTED_CARD_TYPE);

                    return;
                }

                Iterator<Entry<String, String>> it = decodedData.entrySet().iterator();

                terminal.log(LOG + " TLV string received, tags : " + decodedData.keySet(), LogLevel.LEVEL_FULL);

                // The entry mode is first set to SWIPED and replaced by ICC just before
                // completion, so the ICC mode is only recorded when the TLV has been fully built.
                coreSecureCard.setCoreCardEntryMode(CoreCardEntryMode.SWIPED);

                while (it.hasNext()) {
                    Entry<String, String> pair = it.next();
                    String key = pair.getKey();
                    String value = pair.getValue();
                    switch (key) {
                        case "batchKsn":
                            emvSecureCard.setKsn(value);
                            break;
                        case "4f":
                            terminal.log("CARD AID: " + value, LogLevel.LEVEL_FULL);
                            emvSecureCard.setCardType(CoreUtil.cardTypeBasedOnAid(value));
                            tlv = BBPoseDeviceHelper.appendTLV(tlv, "9f06", value);
                            break;
                    }
                }

                // The first 14 characters of the device's PIN KSN are appended as DF78 and also
                // replace any KSN taken from batchKsn.
                if (deviceInfo.get("pinKsn") != null) {
                    tlv = BBPoseDeviceHelper.appendTLV(tlv, "DF78", deviceInfo.get("pinKsn").substring(0, 14));
                    emvSecureCard.setKsn(deviceInfo.get("pinKsn").substring(0, 14));
                }

                // These two checks search the whole TLV text for the tag letters, and the tags are
                // appended only when that text is absent.
                if (!tlv.contains("9F42")) {
                    tlv = BBPoseDeviceHelper.appendTLV(tlv, "9F42", "0840");
                }

                if (!tlv.contains("5F20")) {
                    tlv = BBPoseDeviceHelper.appendTLV(tlv, "5F20", "");
                }

                // When the AID gave no card type, the BIN of the masked PAN is used.
                if (emvSecureCard.getCardType() == null || emvSecureCard.getCardType().isEmpty()) {
                    emvSecureCard.setCardType(CoreUtil.cardTypeBasedOnBin(decodedData.get("maskedPAN")));
                }

                // One device type always gets version "1.1"; the others get a brand-based version
                // for tap and "3.0" for contact. The version is ASCII turned to hex and
                // upper-cased, so "1.1" becomes "312E31".
                if ("WALKER_C2X".equals(BBPoseDeviceHelper.returnDeviceType(connectionType, deviceInfo, isSupportedNfc))) {
                    if (tapCard) {
                        if (coreSale != null) {
                            coreSale.setTransactionInputMethod(CoreTransactionInputMethod.TAP);
                        }
                        tlv = BBPoseDeviceHelper.appendTLV(tlv, "DF79", CoreUtil.convertAsciiToHex("1.1").toUpperCase());
                    } else {
                        tlv = BBPoseDeviceHelper.appendTLV(tlv, "DF79", CoreUtil.convertAsciiToHex("1.1").toUpperCase());
                    }
                } else {
                    if (tapCard) {
                        if (coreSale != null) {
                            coreSale.setTransactionInputMethod(CoreTransactionInputMethod.TAP);
                        }
                        tlv = BBPoseDeviceHelper.appendTLV(tlv, "DF79", CoreUtil.convertAsciiToHex(CoreUtil.getVersionBasedOnBrand(emvSecureCard.getCardType())).toUpperCase());
                    } else {
                        tlv = BBPoseDeviceHelper.appendTLV(tlv, "DF79", CoreUtil.convertAsciiToHex("3.0").toUpperCase());
                    }
                }

                emvSecureCard.setTlvString(tlv);
                CoreTokenMethod coreTokenMethod = new CoreTokenMethod(emvSecureCard);
                coreSecureCard.setCoreTokenMethod(coreTokenMethod);
                coreSecureCard.setCoreCardEntryMode(CoreCardEntryMode.ICC);


                terminal.onCompleteReadSecureCard(coreSecureCard);

            }

        }


        // Sets the card type from the card number's BIN on the EMV secure card, if there is one,
        // and completes the secure read; coreSecureCard must already carry a token method.
        @Override
        public void onReturnEmvCardNumber(boolean isSuccess, String cardNumber) {
            terminal.log(LOG + " onReturnEmvCardNumber ", LogLevel.LEVEL_INFO);
            if (coreSecureCard.getCoreTokenMethod().getEmvSecureCard() != null) {
                coreSecureCard.getCoreTokenMethod().getEmvSecureCard().setCardType((CoreUtil.cardTypeBasedOnBin(cardNumber)));
            }
            terminal.onCompleteReadSecureCard(coreSecureCard);
        }

        @Override
        public void onReturnEncryptPinResult(boolean isSuccess, Hashtable<String, String> data) {
            terminal.log(LOG + " onReturnEncryptPinResult ", LogLevel.LEVEL_INFO);
        }

        @Override
        public void onReturnEncryptDataResult(boolean isSuccess, Hashtable<String, String> data) {
            terminal.log(LOG + " onReturnEncryptDataResult ", LogLevel.LEVEL_INFO);
        }

        @Override
        public void onReturnInjectSessionKeyResult(boolean isSuccess, Hashtable<String, String> data) {
            terminal.log(LOG + " onReturnInjectSessionKeyResult ", LogLevel.LEVEL_INFO);
        }

        @Override
        public void onReturnPowerOnIccResult(boolean isSuccess, String ksn, String atr, int atrLength) {
            terminal.log(LOG + " onReturnPowerOnIccResult ", LogLevel.LEVEL_INFO);
        }

        @Override
        public void onReturnPowerOffIccResult(boolean isSuccess) {
            terminal.log(LOG + " onReturnPowerOffIccResult ", LogLevel.LEVEL_INFO);
        }

        @Override
        public void onReturnApduResult(boolean isSuccess, Hashtable<String, Object> data) {
            terminal.log(LOG + " onReturnApduResult ", LogLevel.LEVEL_INFO);
        }

        // Records the step for cancelTransaction and asks the terminal to let the user choose an
        // application when a sale or secure card request is active; the choice comes back through
        // onSelectApplicationCompleted.
        @Override
        public void onRequestSelectApplication(ArrayList<String> apps) {
            currentStep = Step.SELECT_APPLICATION;
            terminal.log(LOG + " onRequestSelectApplication ", LogLevel.LEVEL_INFO);
            if (coreSale != null || coreSecureCard != null) {
                terminal.sendSelectApplicationRequired(apps);
            }
        }

        // Answers the device's amount request with the sum of all the sale's amounts in the
        // terminal currency, a cashback of "0" and the GOODS type, plus currency symbols for the
        // reader display.
        @Override
        public void onRequestSetAmount() {
            currentStep = Step.SET_AMOUNT;
            terminal.log(LOG + " onRequestSetAmount ", LogLevel.LEVEL_INFO);
            if (coreSale != null) {
                String totalCombinedAmount = CoreUtil.addUpAllAmounts(coreSale, terminal.getCurrency());
                CurrencyCharacter[] currencyCharacters = BBPoseDeviceHelper.getCurrencyCharacters(terminal.getCurrency());
                bbDeviceController.setAmount(totalCombinedAmount, "0", terminal.getCurrency().getCurrencyCode(), BBDeviceController.TransactionType.GOODS, currencyCharacters);
            }
        }

        // The PIN is typed on the reader itself; this step only records the state and prompts the
        // user. The encrypted result arrives later as TLV tags in onRequestOnlineProcess.
        @Override
        public void onRequestPinEntry(PinEntrySource pinEntrySource) {
            currentStep = Step.PIN_ENTRY;
            terminal.log(LOG + " onRequestPinEntry ", LogLevel.LEVEL_INFO);
            chipAndPin = true;
            terminal.sendUserMessages(CoreMessage.ENTER_PIN);
        }

        // Main EMV path: decodes the card's TLV, moves the encrypted data, PIN, entry mode and CVM
        // details into an EMV sale, adds extra tags, then sends the sale online or asks for a
        // signature. When there is no sale or the transaction was cancelled, the device is
        // answered with a null result instead.
        @Override
        public void onRequestOnlineProcess(String tlv) {
            currentStep = Step.ONLINE_PROCESS;
            if (null != coreSale && !isTransactionCancelled) {
                terminal.log(LOG + " onRequestOnlineProcess ", LogLevel.LEVEL_INFO);
                boolean isQuickChip = false;
                boolean isPin = false;
                boolean isSignature = false;
                Hashtable decodedData = BBDeviceController.decodeTlv(tlv);
                Iterator<Entry<String, String>> it = decodedData.entrySet().iterator();
                terminal.log(LOG + " TLV string received, tags : " + decodedData.keySet(), LogLevel.LEVEL_FULL);
                // The sale is converted in place to CoreSaleEmv; the casts below rely on this.
                coreSale = CoreUtil.retrieveEmvFromCoreSale(coreSale);
                while (it.hasNext()) {
                    Entry<String, String> pair = it.next();
                    String key = pair.getKey();
                    String value = pair.getValue();
                    switch (key) {
                        case "onlineMessageKsn":
                            ((CoreSaleEmv) coreSale).setKsn(value);
                            break;
                        case "C1":
                            terminal.log("C1 value received", LogLevel.LEVEL_FULL);
                            ((CoreSaleEmv) coreSale).setPinBlockKsn(value);
                            break;
                        case "99":
                            terminal.log("99 value received", LogLevel.LEVEL_FULL);
                            ((CoreSaleEmv) coreSale).setEncryptedPinBlock(value);
                            break;
                        case "C2":
                            terminal.log("C2 value received", LogLevel.LEVEL_FULL);
                            ((CoreSaleEmv) coreSale).setEncryptedC2(value);
                            break;
                        case "9f39":
                            terminal.log("9F39 value : " + value, LogLevel.LEVEL_FULL);
                            // Entry mode 91 also marks the sale as contactless MSR, and either 91
                            // or 07 counts as a tap read for the DF79 choice below.
                            if (value.equalsIgnoreCase("91")) {
                                coreSale.setContactlessMsr(true);
                            }
                            tapCard = value.equalsIgnoreCase("91") || value.equalsIgnoreCase("07");
                            break;
                        case "DF8362":
                            terminal.log("Quick chip : " + value, LogLevel.LEVEL_FULL);
                            // A value of "01" marks a quick chip read, which keeps the sale from
                            // being relabelled as TAP.
                            isQuickChip = value.equals("01");
                            break;
                        case "4f":
                            terminal.log("CARD AID: " + value, LogLevel.LEVEL_FULL);
                            coreSale.setCardType(CoreUtil.cardTypeBasedOnAid(value));
                            tlv = BBPoseDeviceHelper.appendTLV(tlv, "9f06", value);
                            break;
                        // Any 9f34 tag sets isPin; a first byte of 03, 5E or 1E also sets
                        // isSignature.
                        case "9f34":
                            isPin = true;
                            if (value.substring(0, 2).equals("03") || value.substring(0, 2).equals("5E") || value.substring(0, 2).equals("1E")) {
                                isSignature = true;
                            }
                            break;
                    }
                }

                // The device's PIN KSN is cut to its first 14 characters for DF78; deviceInfo must
                // be non-null here.
                if (deviceInfo.get("pinKsn") != null) {
                    tlv = BBPoseDeviceHelper.appendTLV(tlv, "DF78", deviceInfo.get("pinKsn").substring(0, 14));
                }

                // These checks look up the decoded map with upper-case keys, and each tag is
                // appended only when that key is missing.
                if (!decodedData.containsKey("9F42")) {
                    tlv = BBPoseDeviceHelper.appendTLV(tlv, "9F42", "0840");
                }

                if (!decodedData.containsKey("5F20")) {
                    tlv = BBPoseDeviceHelper.appendTLV(tlv, "5F20", "");
                }

                // Every device type except the one compared here needs a serial number; for the
                // second type compared below, a missing serial cancels the sale and releases the
                // device with a null result.
                if (!coreSale.getDeviceType().equals("NOMAD")) {
                    if (deviceInfo.get("serialNumber") != null && !deviceInfo.get("serialNumber").isEmpty()) {
                        coreSale.setSerial(deviceInfo.get("serialNumber"));
                    } else {
                        if (coreSale.getDeviceType().equals("WISEPAD")) {
                            terminal.log(LOG + " cancelTransaction() - WISEPAD NOT RETURNING SERIAL NUMBER", LogLevel.LEVEL_INFO);
                            bbDeviceController.sendOnlineProcessResult(null);
                            terminal.sendDeviceError(CoreDeviceError.TRANSACTION_CANCELLED);
                            return;
                        }
                    }
                }

                // Same DF79 rule as the secure read, except that a quick chip read never counts as
                // tap; for example a tap with DF8362 "01" on a non-matching device gets "3.0", hex
                // "332E30".
                if (coreSale.getDeviceType().equals("WALKER_C2X")) {
                    if (tapCard && !isQuickChip) {
                        coreSale.setTransactionInputMethod(CoreTransactionInputMethod.TAP);
                        tlv = BBPoseDeviceHelper.appendTLV(tlv, "DF79", CoreUtil.convertAsciiToHex("1.1").toUpperCase());
                    } else {
                        tlv = BBPoseDeviceHelper.appendTLV(tlv, "DF79", CoreUtil.convertAsciiToHex("1.1").toUpperCase());
                    }
                } else {

                    if (tapCard && !isQuickChip) {
                        coreSale.setTransactionInputMethod(CoreTransactionInputMethod.TAP);
                        tlv = BBPoseDeviceHelper.appendTLV(tlv, "DF79", CoreUtil.convertAsciiToHex(CoreUtil.getVersionBasedOnBrand(coreSale.getCardType())).toUpperCase());
                    } else {
                        tlv = BBPoseDeviceHelper.appendTLV(tlv, "DF79", CoreUtil.convertAsciiToHex("3.0").toUpperCase());
                    }
                }

                ((CoreSaleEmv) coreSale).setTlvString(tlv);

                // Both go-online branches need isPin true and isSignature false, so the sale goes
                // online exactly when a 9f34 tag came with a first byte other than 03, 5E or 1E; a
                // missing tag or one of those three bytes asks for a signature.
                if (chipAndPin && !isSignature && !isBypassProcess && isPin) {
                    terminal.sendSaleOnline(coreSale);
                } else if (!isSignature && isPin) {
                    terminal.sendSaleOnline(coreSale);
                } else {
                    terminal.sendSignatureRequired(coreSale);
                }
            } else {
                bbDeviceController.sendOnlineProcessResult(null);
            }
        }

        // Any cancel-check-card result marks the transaction cancelled, but the terminal is told
        // only when the cancel worked and a transaction was still running.
        @Override
        public void onReturnCancelCheckCardResult(boolean isSuccess) {
            terminal.log(LOG + " onReturnCancelCheckCardResult " + isSuccess, LogLevel.LEVEL_INFO);
            isTransactionCancelled = true;
            if (isSuccess && inTxn) {
                terminal.sendDeviceError(CoreDeviceError.TRANSACTION_CANCELLED);
            }
        }

        // Parses the device info and keeps the last non-empty NFC flag. A user request is answered
        // directly; a connection-time request goes on to fetch the CAPK list for revocation and
        // then reports the reader as connected.
        @Override
        public void onReturnDeviceInfo(Hashtable<String, String> deviceInfoData) {
            terminal.log(LOG + " onReturnDeviceInfo", LogLevel.LEVEL_INFO);

            deviceInfo = BBPoseDeviceHelper.parseDeviceMap(deviceInfoData, connectionType, bluetoothDeviceAddress, bluetoothDeviceName);

            if (deviceInfoData.get("isSupportedNfc") != null && !deviceInfoData.get("isSupportedNfc").isEmpty()) {
                isSupportedNfc = deviceInfoData.get("isSupportedNfc");
            }
            if (deviceInfoCalledByUser) {
                terminal.sendDeviceInfo(deviceInfo);
            } else {
                bbDeviceController.getCAPKList();
                sendDeviceConnected();
            }

            deviceInfoCalledByUser = false;
        }

        // Final device outcome. It is ignored after a cancel or during a secure read; it restarts
        // a sale switched to swipe; it stays quiet while a reversal is running; otherwise it
        // finishes or fails the sale once, because inTxn is cleared before it reports.
        @Override
        public void onReturnTransactionResult(TransactionResult transactionResult) {
            terminal.log(LOG + " onReturnTransactionResult " + transactionResult.toString(), LogLevel.LEVEL_INFO);

            if (!isTransactionCancelled && !secureCardRequested) {

                if (restartTransactionAfterIsFinished) {
                    restartTransactionAfterIsFinished = false;
                    // The 3.5 second delay gives the device time to end the chip attempt before
                    // the swipe read starts.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            startTransaction();
                        }
                    }, 3500);
                    return;
                }

                // A card pulled out during online processing after a reversal was created leaves
                // the final answer to onReversalCompleted.
                if (transactionResult == TransactionResult.ICC_CARD_REMOVED && currentStep == Step.ONLINE_PROCESS && reversal != null) {
                    return;
                }

                if (inTxn) {
                    inTxn = false;

                    if (transactionResult.equals(TransactionResult.APPROVED)) {
                        terminal.sendTransactionFinished(saleResponse);
                    } else if (transactionResult.equals(TransactionResult.DECLINED) || transactionResult.equals(TransactionResult.TERMINATED) || transactionResult.equals(TransactionResult.SELECT_APP_FAIL)) {
                        // A decline with no host response after batch data means the card declined
                        // offline; that sale is sent to the host tagged OFFLINE_DECLINE instead of
                        // ending with an error.
                        if (coreSale != null && saleResponse == null && offlineDecline && transactionResult.equals(TransactionResult.DECLINED)) {
                            offlineDecline = false;
                            terminal.log(LOG + " OFFLINE TRANSACTION ", LogLevel.LEVEL_INFO);
                            coreSale.setTransactionType(TransactionType.OFFLINE_DECLINE);
                            terminal.sendSaleOnline(coreSale);
                        } else if (reversal == null && saleResponse != null) {
                            terminal.sendTransactionFinished(saleResponse);
                        } else if (reversal == null) {
                            transactionsResultError(transactionResult);
                        }
                    } else {
                        transactionsResultError(transactionResult);
                    }
                }

            }
        }

        // Handles what checkCard found: an inserted chip starts EMV or a secure chip read, a
        // manual entry is sent as a keyed sale, a tap restarts as EMV tap, a non-chip card may
        // fall back to swipe, and swipes become track sales or secure track cards, with failed
        // swipes counted.
        @Override
        public void onReturnCheckCardResult(CheckCardResult result, Hashtable<String, String> decodedData) {

            terminal.log(LOG + " onReturnCheckCardResult", LogLevel.LEVEL_INFO);

            // Cleared on every card result so that only an explicit tap detection counts as
            // contactless.
            tapCard = false;

            if (result == CheckCardResult.INSERTED_CARD) {
                if (secureCardRequested) {
                    bbDeviceController.getEmvCardData();
                } else {
                    // Swipe-only sales ignore an inserted card; no EMV is started and the read is
                    // not restarted.
                    if (!msrOnly) {
                            chipAndPin = false;
                            startEMV(BBDeviceController.CheckCardMode.INSERT);
                    }
                }
            } else if (result == CheckCardResult.MANUAL_PAN_ENTRY) {
                // The keyed data's expiryDate is cut to its first four characters in YYMM order
                // and reordered to MMYY, so "1234" becomes "3412".
                coreSale = CoreUtil.retrieveKeyedFromCoreSale(coreSale);
                String expiryDate = decodedData.get("expiryDate").substring(0, 4);
                String month = expiryDate.substring(2, 4);
                String year = expiryDate.substring(0, 2);
                ((CoreSaleKeyed) coreSale).setExpiryDate(month + year);
                ((CoreSaleKeyed) coreSale).setEncryptedData(decodedData.get("encPAN"));
                ((CoreSaleKeyed) coreSale).setKsn(decodedData.get("ksn"));
                coreSale.setCardType(CoreUtil.cardTypeBasedOnBin(decodedData.get("maskedPAN")));
                coreSale.setMaskedPAN(decodedData.get("maskedPAN"));
                coreSale.setSerial(deviceInfo.get("serialNumber"));
                terminal.sendSaleOnline(coreSale);

            } else if (result == CheckCardResult.TAP_CARD_DETECTED) {
                tapCard = true;
                startEMV(CheckCardMode.TAP);
            } else if (result == CheckCardResult.NOT_ICC) {
                // Fallback is refused only when allowMsrFallback is present and false; the read is
                // then cancelled with a card error, and otherwise it restarts after two seconds
                // with fallback allowed.
                if (terminal.getSettings().getFeatures().get("allowMsrFallback") != null && (Boolean) terminal.getSettings().getFeatures().get("allowMsrFallback") == false) {
                    terminal.sendUserMessages(CoreMessage.CARD_ERROR);
                    bbDeviceController.cancelCheckCard();
                } else {
                    terminal.sendUserMessages(CoreMessage.NOT_ICC_CARD);
                    isFallback = true; // MSR FALLBACK
                    restartTransaction();
                }
            } else if (result == CheckCardResult.BAD_SWIPE) {
                countSwipeAttempts();
            } else {
                // Every other result is treated as a swipe; a missing track 2 length counts as a
                // failed swipe.
                if (decodedData != null) {

                    if (decodedData.get("track2Length") == null || decodedData.get("track2Length").isEmpty()) {
                        countSwipeAttempts();
                        return;
                    }

                    if (coreSale != null) {
                        // Track 2 data of ten characters or fewer counts as a failed swipe.
                        if (Integer.parseInt(decodedData.get("track2Length")) > 10) {
                            coreSale = CoreUtil.retrieveTrackFromCoreSale(coreSale);
                            String serviceCode = decodedData.get("serviceCode");
                            // A service code starting with 2 or 6 sends the user back to use the
                            // chip, unless the read is already a fallback, the sale is swipe-only,
                            // or USE_MAG_STRIPE was shown in the previous transaction.
                            if ((serviceCode.charAt(0) == '2' || serviceCode.charAt(0) == '6') && !isFallback && !msrOnly && useMagStripe != 2) {
                                terminal.sendUserMessages(CoreMessage.CARD_REQUIRES_CHIP_READ);
                                restartTransaction();
                                return;
                            }
                            coreSale.setFallback(!msrOnly && isFallback);
                            terminal.log(LOG + " cardDetails is not empty", LogLevel.LEVEL_INFO);
                            terminal.sendUserMessages(CoreMessage.CARD_SWIPE_DETECTED);

                            ((CoreSaleTrack) coreSale).setKsn(decodedData.get("ksn").toUpperCase());
                            coreSale.setCardHolderName(decodedData.get("cardholderName"));
                            ((CoreSaleTrack) coreSale).setEncryptedTrackData(decodedData.get("encTrack2").toUpperCase());
                            coreSale.setCardType(CoreUtil.cardTypeBasedOnBin(decodedData.get("maskedPAN")));

                            // Serial number comes from the swipe data first, then from device
                            // info; for one device type, having neither cancels the sale.
                            if (!coreSale.getDeviceType().equals("NOMAD")) {
                                if (decodedData.get("serialNumber") != null && !decodedData.get("serialNumber").isEmpty()) {
                                    coreSale.setSerial(decodedData.get("serialNumber"));
                                } else if (deviceInfo.get("serialNumber") != null && !deviceInfo.get("serialNumber").isEmpty()) {
                                    coreSale.setSerial(deviceInfo.get("serialNumber"));
                                } else {
                                    if (coreSale.getDeviceType().equals("WISEPAD")) {
                                        terminal.log(LOG + " cancelTransaction() - WISEPAD NOT RETURNING SERIAL NUMBER", LogLevel.LEVEL_INFO);
                                        terminal.sendDeviceError(CoreDeviceError.TRANSACTION_CANCELLED);
                                        return;
                                    }
                                }

                            }


                            // These three debit card types need a PIN on the reader; the result
                            // continues in onReturnPinEntryResult through msrPin.
                            if ("LINX".equals(coreSale.getCardType()) || "NCB DEBIT".equals(coreSale.getCardType()) || "JETS DEBIT".equals(coreSale.getCardType())) {
                                msrPin = true;
                                Hashtable<String, Object> emvOptions = new Hashtable<>();
                                bbDeviceController.startPinEntry(emvOptions);
                            } else {
                                // Other swiped cards either go through the delayed-auth amount
                                // request or straight to signature capture.
                                if (isDelayedAuthEnabled()) {
                                    doDelayedAuth(true);
                                } else {
                                    terminal.sendSignatureRequired(coreSale);
                                }
                            }
                        } else {
                            countSwipeAttempts();
                        }
                    } else if (secureCardRequested && coreSecureCard != null) {
                        if (decodedData.get("track2Length") == null || decodedData.get("track2Length").isEmpty()) {
                            countSwipeAttempts();
                        } else {
                            if (Integer.parseInt(decodedData.get("track2Length")) > 10) {

                                String serviceCode = decodedData.get("serviceCode");
                                if ((serviceCode.charAt(0) == '2' || serviceCode.charAt(0) == '6') && !isFallback && !msrOnly && useMagStripe != 2) {
                                    terminal.sendUserMessages(CoreMessage.CARD_REQUIRES_CHIP_READ);
                                    restartTransaction();
                                } else {
                                    terminal.sendUserMessages(CoreMessage.CARD_SWIPE_DETECTED);

                                    CoreTrackSecureCard coreTrackSecureCard = new CoreTrackSecureCard();

                                    coreTrackSecureCard.setKsn(decodedData.get("ksn").toUpperCase());
                                    coreTrackSecureCard.setCardHolderName(decodedData.get("cardholderName"));
                                    coreTrackSecureCard.setEncryptedTrackData(decodedData.get("encTrack2").toUpperCase());
                                    coreTrackSecureCard.setCardType(CoreUtil.cardTypeBasedOnBin(decodedData.get("maskedPAN")));

                                    coreSecureCard.setCoreTokenMethod(new CoreTokenMethod(coreTrackSecureCard));
                                    coreSecureCard.setCoreCardEntryMode(CoreCardEntryMode.SWIPED);
                                    terminal.onCompleteReadSecureCard(coreSecureCard);
                                }
                            } else {
                                countSwipeAttempts();
                            }
                        }
                    } else {
                        countSwipeAttempts();
                    }
                } else {
                    countSwipeAttempts();
                }
            }
        }

        // Marks the swiped sale for delayed auth with a zero amount and asks the terminal for the
        // real amount; the sale comes back through submitAmount.
        private void doDelayedAuth(boolean isSignatureRequired) {

            coreSale.setSignatureRequired(isSignatureRequired);
            coreSale.setDelayedAuthEnabled(true);
            coreSale.setAmount(BigDecimal.valueOf(0));

            terminal.sendOnRequestAmount(coreSale);

        }


        // Records the waiting step for cancelTransaction and shows the matching card prompt one
        // second later, so that it follows any prompt still being shown.
        @Override
        public void onWaitingForCard(final BBDeviceController.CheckCardMode checkCardMode) {
            currentStep = Step.WAITING_FOR_CARD;
            terminal.log(LOG + " onWaitingForCard checkCardMode mode is: " + checkCardMode.toString(), LogLevel.LEVEL_INFO);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    switch (checkCardMode) {
                        case INSERT:
                            terminal.sendUserMessages(CoreMessage.CARD_INSERT);
                            break;
                        case SWIPE:
                            terminal.sendUserMessages(CoreMessage.CARD_SWIPE);
                            break;
                        case TAP:
                            terminal.sendUserMessages(CoreMessage.CARD_TAP);
                            break;
                        case INSERT_OR_TAP:
                            terminal.sendUserMessages(CoreMessage.CARD_INSERT_OR_TAP);
                            break;
                        case SWIPE_OR_INSERT:
                            terminal.sendUserMessages(CoreMessage.CARD_INSERT_SWIPE);
                            break;
                        case SWIPE_OR_TAP:
                            terminal.sendUserMessages(CoreMessage.CARD_SWIPE_OR_TAP);
                            break;
                        case SWIPE_OR_INSERT_OR_TAP:
                            terminal.sendUserMessages(CoreMessage.INSERT_OR_SWIPE_OR_TAP_CARD);
                            break;
                        default:
                            terminal.sendUserMessages(CoreMessage.CARD_INSERT_SWIPE);
                            break;
                    }
                }
            }, 1000);

        }

        @Override
        public void onWaitingReprintOrPrintNext() {
            terminal.log(LOG + " onWaitingReprintOrPrintNext ", LogLevel.LEVEL_INFO);
        }

        // Keeps the first device for each name, compared ignoring case, and only names that start
        // with one of BBPoseDeviceHelper.DEVICE_NAMES; names that are null are not expected, since
        // getName is called directly.
        private List<BluetoothDevice> removeDuplicates() {
            List<BluetoothDevice> cleanList = new ArrayList<>();

            for (final BluetoothDevice device : foundDevices) {
                boolean match = false;

                for (BluetoothDevice clean : cleanList) {
                    if (clean.getName().equalsIgnoreCase(device.getName())) {
                        match = true;
                        break;
                    }
                }

                if (!match) {
                    for (String dv : BBPoseDeviceHelper.DEVICE_NAMES) {
                        if (device.getName().startsWith(dv)) {
                            cleanList.add(device);
                        }
                    }
                }
            }

            return cleanList;
        }


        // Merges scan results into foundDevices and either offers the list for selection or
        // connects to the stored address. The LE scan callback passes foundDevices itself, so its
        // entries are doubled by addAll and collapsed again by removeDuplicates.
        @Override
        public void onBTReturnScanResults(final List<BluetoothDevice> devices) {

            terminal.log(LOG + " onReturnScanResults ", LogLevel.LEVEL_INFO);

            if (devices != null && foundDevices != null) {

                // A non-empty result equal to the list already offered is dropped to avoid
                // prompting the user again.
                if (!devices.isEmpty() && devices.equals(bluetoothDevicesRequired)) {
                    return;
                }

                foundDevices.addAll(devices);

                foundDevices = removeDuplicates();

                ArrayList<Object> deviceListObjects = new ArrayList<>();

                for (BluetoothDevice bluetoothDevice : foundDevices) {
                    deviceListObjects.add(bluetoothDevice);
                    terminal.log("Sending BT DEVICE " + bluetoothDevice.getName() + " address " + bluetoothDevice.getAddress(), LogLevel.LEVEL_INFO);
                }

                if (bbDeviceController != null && !connected) {
                    // An empty list after filtering is not sent, since there is nothing to choose
                    // from.
                    if (foundDevices.size() == 0) {
                        return;
                    }

                    // With no stored address the user chooses; with one, a matching device is
                    // connected at once, and the list is offered only if no match appears within
                    // five seconds.
                    if (bluetoothDeviceAddress == null) {
                        bluetoothDevicesRequired = foundDevices;
                        terminal.sendSelectBluetoothRequired(deviceListObjects);
                    } else {
                        terminal.log(LOG + " bluetoothDeviceAddress address stored " + bluetoothDeviceAddress, LogLevel.LEVEL_INFO);
                        foundBluetoothDeviceByName = false;
                        for (BluetoothDevice bluetoothDevice : foundDevices) {
                            if (bluetoothDevice.getAddress().equals(bluetoothDeviceAddress)) {
                                terminal.log(LOG + " connecting automatically to the address  " + bluetoothDevice.getName(), LogLevel.LEVEL_INFO);
                                foundBluetoothDeviceByName = true;
                                bluetoothDeviceAddress = bluetoothDevice.getAddress();
                                bluetoothDeviceName = bluetoothDevice.getName();
                                bbDeviceController.connectBT(bluetoothDevice);
                                bbDeviceController.stopBTScan();
                                BluetoothAdapter.getDefaultAdapter().stopLeScan(leScanCallback);
                            }
                        }
                        sendBluetoothListIfNotConnected(deviceListObjects);
                    }
                }

            }

        }

        @Override
        public void onBTScanTimeout() {
            terminal.log(LOG + " onScanTimeout ", LogLevel.LEVEL_INFO);
            terminal.sendUserMessages(CoreMessage.SCAN_STOPPED);
        }

        @Override
        public void onBTScanStopped() {
            terminal.log(LOG + " onScanStopped ", LogLevel.LEVEL_INFO);
            terminal.sendUserMessages(CoreMessage.SCAN_STOPPED);
        }

        // Clears forceConnect so that a later disconnect is not read as a failed forced
        // connection, then asks for device info after one second to finish the connection
        // sequence.
        @Override
        public void onBTConnected(BluetoothDevice connectedDevice) {
            terminal.log(LOG + " onConnected ", LogLevel.LEVEL_INFO);
            forceConnect = false;

            if (bbDeviceController != null) {
                terminal.log(LOG + " calling  getDeviceInfo", LogLevel.LEVEL_INFO);
                deviceInfoCalledByUser = false;
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        bbDeviceController.getDeviceInfo();
                    }
                }, 1000);

            }
        }

        // Clears connection state; a disconnect that happens while forcing a connection to the
        // stored address is reported as a connection error, once.
        @Override
        public void onBTDisconnected() {
            terminal.log(LOG + " onDisconnected ", LogLevel.LEVEL_INFO);
            connected = false;
            deviceInfo = null;

            if (bbDeviceController != null)
                terminal.sendDeviceDisconnected(DeviceEnum.BBPOSDEVICE);


            if (null != bluetoothDeviceAddress) {
                if (forceConnect) {
                    terminal.sendConnectionError("");
                    forceConnect = false;
                }
            }
        }

        @Override
        public void onUsbConnected() {
            terminal.log(LOG + " onUsbConnected ", LogLevel.LEVEL_INFO);

        }

        @Override
        public void onUsbDisconnected() {
            terminal.log(LOG + " onUsbDisconnected ", LogLevel.LEVEL_INFO);

        }

        @Override
        public void onSerialConnected() {
            terminal.log(LOG + " onSerialConnected ", LogLevel.LEVEL_INFO);

        }

        @Override
        public void onSerialDisconnected() {
            terminal.log(LOG + " onSerialDisconnected ", LogLevel.LEVEL_INFO);
        }
    };

    /**
     * Reconnects straight to the stored address when there is one and marks the attempt as forced;
     * otherwise it starts an LE scan at once and the controller's own scan three seconds later,
     * limited to the known name prefixes for 60 seconds.
     */
    private void connectDeviceOrScanDevice() {
        if (bluetoothDeviceAddress != null) {

            terminal.sendUserMessages(CoreMessage.DEVICE_INITIALISING);

            final BluetoothDevice bluetoothDevice = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(bluetoothDeviceAddress);

            bbDeviceController.connectBT(bluetoothDevice);
            bluetoothDeviceName = bluetoothDevice.getName();
            forceConnect = true;
        } else {
            terminal.sendUserMessages(CoreMessage.SCAN_STARTED);
            BluetoothAdapter.getDefaultAdapter().startLeScan(leScanCallback);
            // A fresh list is made here so that earlier scan results are not offered again.
            foundDevices = new ArrayList<>();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    bbDeviceController.startBTScan(BBPoseDeviceHelper.DEVICE_NAMES, 60);
                }
            }, 3000);
        }
    }


    /**
     * Adds each newly seen, named LE device to foundDevices and sends the whole list to
     * onBTReturnScanResults; devices without a name are skipped because the name is the dedup key.
     */
    private BluetoothAdapter.LeScanCallback leScanCallback = new BluetoothAdapter.LeScanCallback() {
        @Override

        public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
            String name = device.getName();
            if (name != null && !checkIfExists(device)) {
                terminal.log("BT DEVICE NAME " + name, LogLevel.LEVEL_INFO);
                foundDevices.add(device);
                bbDeviceControllerListener.onBTReturnScanResults(foundDevices);
            }
        }
    };

    /**
     * Matches by name ignoring case, not by address, so two readers with the same name count as
     * one.
     */
    private boolean checkIfExists(BluetoothDevice device) {
        boolean exists = false;
        for (BluetoothDevice bluetoothDevice : foundDevices) {
            if (device.getName().equalsIgnoreCase(bluetoothDevice.getName())) {
                return true;
            }
        }
        return exists;
    }

    /**
     * Maps a TransactionResult to the CoreDeviceError with the same name, with TRANSACTION_ERROR
     * when CoreUtil finds none.
     */
    private void transactionsResultError(TransactionResult result) {
        CoreDeviceError coreDeviceError = (CoreDeviceError) CoreUtil.checkIfEnumExists(CoreDeviceError.APDU_ERROE, result.name());
        if (coreDeviceError != null) {
            terminal.sendDeviceError(coreDeviceError);
        } else {
            terminal.sendDeviceError(CoreDeviceError.TRANSACTION_ERROR);
        }
    }

    /**
     * Example: the first and second failures make the count 1 and 2, show SWIPE_AGAIN_PLEASE and
     * restart the read; the third makes it 3 and ends the sale with SWIPE_FAILED.
     */
    private void countSwipeAttempts() {
        swipeAttempts++;

        if (swipeAttempts < 3) {
            terminal.sendUserMessages(CoreMessage.SWIPE_AGAIN_PLEASE);
            restartTransaction();
        } else {
            inTxn = false;
            coreSale = null;
            terminal.sendDeviceError(CoreDeviceError.SWIPE_FAILED);
        }
    }

    /**
     * Restarts the read two seconds later, on the calling thread's looper, so that the user
     * message sent just before is seen first.
     */
    private void restartTransaction() {
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                startTransaction();
            }
        }, 2000);
    }

    /**
     * ASYNC WEB CALL
     */
    private class AsyncCallWS extends AsyncTask<String, Void, Void> {
        /**
         * Runs off the main thread and fetches an audio auto-config string for this phone's
         * manufacturer and model and the controller API version.
         */
        @Override
        protected Void doInBackground(String... params) {

            terminal.log(LOG + " running AsyncCallWS ", LogLevel.LEVEL_INFO);

            // Locale.US keeps upper-casing the same on every device, whatever the user's language.
            String manufacturer = (Build.MANUFACTURER).toUpperCase(Locale.US);
            String model = Build.MODEL.toUpperCase(Locale.US);
            webAutoConfigString = WebService.invokeGetAutoConfigString(manufacturer, model, BBDeviceController.getApiVersion(), "getAutoConfigString");
            return null;
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected void onProgressUpdate(Void... values) {
        }

        /**
         * Runs on the main thread. An error text or empty answer falls back to on-device tuning,
         * which ends in onAudioAutoConfigCompleted; otherwise the fetched settings are applied,
         * saved for setAutoConfig and followed by a device info request to finish connecting.
         */
        @Override
        protected void onPostExecute(Void result) {
            terminal.log(LOG + " finished AsyncCallWS ", LogLevel.LEVEL_INFO);
            if (webAutoConfigString.equalsIgnoreCase("Error occured") || webAutoConfigString.equalsIgnoreCase("")) {
                bbDeviceController.startAudioAutoConfig();
            } else {
                bbDeviceController.setAudioAutoConfig(webAutoConfigString);

                /* Write file to SD card */
                try {
                    String filePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/com.elvevo.core/";
                    File dir = new File(filePath);
                    if (!dir.isDirectory()) dir.mkdirs();
                    FileOutputStream fOut = new FileOutputStream(filePath + "settings.txt", false);
                    fOut.write(webAutoConfigString.getBytes());
                    fOut.flush();
                    fOut.close();
                } catch (Exception e) {
                }

                terminal.sendUserMessages(CoreMessage.AUTO_CONFIG_COMPLETED);
                bbDeviceController.getDeviceInfo();
            }
        }
    }

    /**
     * Device steps that cancelTransaction can react to; UNKKNOWN_STEP is the reset value, which
     * cancelTransaction's switch passes over.
     */
    private enum Step {UNKKNOWN_STEP, WAITING_FOR_CARD, SELECT_APPLICATION, SET_AMOUNT, ONLINE_PROCESS, PIN_ENTRY;

    }
}
