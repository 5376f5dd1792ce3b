/*
 * Android terminal that wires an AndroidPluginManager and an AndroidListener into the base
 * terminal and turns public calls into events through sendCallback and sendError. It reads the
 * gateway URL, credentials, ISV token, log line limit and BIN ranges from the app's string and
 * array resources. The initWithConfiguration overloads taking a String URL or resource id end in
 * the String URL version, which sets the context before the base initialisation. initDevice only
 * emits a DEVICE_INIT event carrying the device options; startInitDevice is the step that makes
 * the plugin manager build the plugin. Sales and secure-card requests go to the plugin callback
 * when a device is connected, or else to the base class, and the action field records which card
 * operation onCompleteReadSecureCard should complete.
 */
package com.elvevo.core.admin;

import android.content.Context;
import android.graphics.Bitmap;

import com.elvevo.core.CoreAndroidWallet;
import com.elvevo.core.CoreSale;
import com.elvevo.core.CoreSaleEmv;
import com.elvevo.core.CoreSaleKeyed;
import com.elvevo.core.CoreSaleTrack;
import com.elvevo.core.CoreSecureCard;
import com.elvevo.core.CoreSettings;
import com.elvevo.core.CoreSignature;
import com.elvevo.core.CoreUtil;
import com.elvevo.core.admin.rest.RestConnector;
import com.elvevo.core.common.contracts.CoreAPIListener;
import com.elvevo.core.common.enums.CoreDeviceError;
import com.elvevo.core.common.enums.CoreError;
import com.elvevo.core.common.enums.CoreMode;
import com.elvevo.core.common.enums.DeviceConnectionType;
import com.elvevo.core.common.enums.DeviceEnum;
import com.elvevo.core.common.enums.LogLevel;
import com.elvevo.core.common.enums.TerminalType;

import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * Class implementing terminal.
 *
 */

public final class AndroidTerminal extends TerminalBase {

    /**
     * Holds only the instance made by getInstance; the public constructor creates separate
     * terminals that are not stored here.
     */
    private static AndroidTerminal singleton;
    private Context context;
    private AndroidPluginManager pluginManager;
    private AndroidListener androidListener;
    private static String LOG_NAME = "AndroidTerminal: ";

    /**
     * The private constructor skips initListener and setUp, so an instance from here needs
     * initialize() or initialize(listener) before use.
     */
    public static AndroidTerminal getInstance() {
        if (singleton == null) {
            singleton = new AndroidTerminal();
        }
        return singleton;
    }


    public AndroidTerminal(CoreAPIListener coreAPIListener) {
        super.initListener();
        setUp(coreAPIListener);
    }

    private AndroidTerminal() {
    }

    /**
     * Unlike the no-argument form, this overload does not call initListener.
     */
    public void initialize(CoreAPIListener coreAPIListener) {
        setUp(coreAPIListener);
    }

    public void initialize() {
        super.initListener();
        setUp(null);
    }

    /**
     * Each call builds a new plugin manager and passes a new AndroidListener to addAPIListener.
     */
    private void setUp(CoreAPIListener coreAPIListener) {
        pluginManager = new AndroidPluginManager(this);
        if (coreAPIListener == null) {
            androidListener = new AndroidListener();
        } else {
            androidListener = new AndroidListener(coreAPIListener);
        }
        addAPIListener(androidListener);

        // AdminLogger needs this connector to report a rejected LEVEL_FULL in LIVE.
        AdminLogger.getInstance().setTerminalConnector(this);
    }


    // ----------- SETTINGS ----------------

    /**
     * Initialize settings using app resource file (PayConfig). This file needs to contain the gateway url
     * and also the terminal id and secret.
     *
     * @param context the getApplicationContext.
     */
    public void initWithConfiguration(Context context) {
        log(LOG_NAME + " initWithConfiguration payconfig", LogLevel.LEVEL_INFO);
        String token = "";
        String secret = "";
        int tokenId = context.getResources().getIdentifier("terminalId", "string", context.getApplicationInfo().packageName);
        // getIdentifier returns 0 for a missing resource, so the token stays empty.
        if (tokenId != 0) {
            token = context.getString(tokenId);
        }
        int secretId = context.getResources().getIdentifier("secret", "string", context.getApplicationInfo().packageName);
        if (secretId != 0) {
            secret = context.getString(secretId);
        }
        // Both values must be non-empty; -1 makes the URL be looked up by the current mode.
        if (!token.isEmpty() && !secret.isEmpty()) {
            initWithConfiguration(context, token, secret, -1);
        } else {
            sendCallback(EventTypeEnum.ERROR_SETTINGS, "error", CoreError.TERMINALID_OR_SECRET_NOT_DEFINED_IN_PAYCONFIG);
        }
    }

    public void initWithConfiguration(Context context, String terminalId, String secret) {
        log(LOG_NAME + " initWithConfiguration", LogLevel.LEVEL_INFO);
        initWithConfiguration(context, terminalId, secret, -1);
    }

    public void initWithConfiguration(Context context, String terminalId, String secret, TerminalType terminalType) {
        log(LOG_NAME + " initWithConfiguration", LogLevel.LEVEL_INFO);
        // The terminal type is set before the shared path runs, so base initialisation sees it.
        setTerminalType(terminalType);
        initWithConfiguration(context, terminalId, secret, -1);
    }

    public void initWithConfiguration(Context context, String terminalId, String secret, int urlResource) {
        //-1 means the url resource is looked up by the current mode
        initWithConfiguration(context, terminalId, secret,
                urlResource != -1 ? retrieveUrlFromResourceFile(context, urlResource) : retrieveUrlFromResourceFile(context));
    }

    public void initWithConfiguration(Context context, String terminalId, String secret, String url) {
        log(LOG_NAME + " initWithConfiguration", LogLevel.LEVEL_INFO);
        // A null URL, as from a failed lookup that has already sent its own error, also sends
        // ERROR_INVALID_URL and skips the base initialisation.
        if (url != null) {
            log("COREPAY URL " + url, LogLevel.LEVEL_INFO);
            // Must come before setLogCount, which reads resources through the stored context, and
            // it also points the logger at this app's files directory.
            setContext(context);
            if (!"".equals(url.trim())) {
                setUrl(url);
            } else {
                // A blank URL sends an error, but initialisation continues with the URL unchanged.
                sendCallback(EventTypeEnum.ERROR_SETTINGS, "error", CoreError.ERROR_INVALID_URL);
            }
            setLogCount();
            setIsvToken(retrieveIsvTokenFromResourceFile(context));
            super.initWithConfiguration(terminalId, secret);
        } else {
            sendCallback(EventTypeEnum.ERROR_SETTINGS, "error", CoreError.ERROR_INVALID_URL);
        }
        // BIN ranges are read whether or not the URL was valid.
        int binRangesId = context.getResources().getIdentifier("regionalDebitBinRanges", "array", context.getApplicationInfo().packageName);
        if (binRangesId != 0) {
            CoreUtil.customBinRanges = context.getResources().getStringArray(binRangesId);
        }
    }

    /**
     * Example: a resource value of "2000" sets 2000 lines and "30" sets 1000; a non-numeric value
     * throws NumberFormatException, which is logged and leaves the limit unchanged.
     */
    private void setLogCount() {
        try {
            int maxLinesId = context.getResources().getIdentifier("logFileMaxLines", "string", context.getApplicationInfo().packageName);
            int defaultMaxLines = 1000;
            if (maxLinesId != 0) {
                int maxLines = Integer.valueOf(context.getString(maxLinesId));
                //Values of 50 lines or less fall back to the default
                AdminLogger.getInstance().setLogFileMaxLines(maxLines > 50 ? maxLines : defaultMaxLines);
            } else {
                AdminLogger.getInstance().setLogFileMaxLines(1000);
            }
        } catch (Exception e) {
            log("setLogCount " + e.getMessage(), LogLevel.LEVEL_ERROR);
        }
    }

    /**
     * Returns true only when settings, currency, id and secret are present and a URL resource
     * exists; this path does not call the base initWithConfiguration and always sets type CHP.
     */
    public boolean initWithConfiguration(Context context, String terminalId, String secret, CoreSettings coreSettings) {
        log(LOG_NAME + " InitWithConfiguration ", LogLevel.LEVEL_INFO);
        if (coreSettings != null && coreSettings.getCurrency() != null && terminalId != null && secret != null) {
            setContext(context);
            // The URL is chosen by the current mode; on failure the lookup sends an error and so
            // does this method.
            String url = retrieveUrlFromResourceFile(context);
            if (url != null) {
                String isvToken = retrieveIsvTokenFromResourceFile(context);
                log("SDK version " + getSdkVersion(), LogLevel.LEVEL_INFO);
                log("COREPAY URL " + url, LogLevel.LEVEL_INFO);
                if (isvToken != null) {
                    log("ISV Token found", LogLevel.LEVEL_INFO);
                }
                setUrl(url);
                setTerminalId(terminalId);
                setSecret(secret);
                setTerminalType(TerminalType.CHP);
                // initDevice and startInitDevice both test this field, so devices can only start
                // after a successful configuration.
                this.settings = coreSettings;
                setIsvToken(isvToken);
                setCurrency(coreSettings.getCurrency());
                HashMap<String, Object> extraData = new HashMap<>();
                extraData.put("settings", coreSettings);
                sendCallback(EventTypeEnum.SETTINGS_RETRIEVED_AND_PARSED, extraData);
                return true;
            }
            sendError(CoreError.RESOURCE_FILE_WITH_COREPAY_URL_NOT_FOUND, EventTypeEnum.ERROR_SETTINGS);
            return false;
        }
        sendError(CoreError.INCORRECT_SETTINGS, EventTypeEnum.ERROR_SETTINGS);
        return false;
    }


    // ----------- DEVICE ----------------

    /**
     * Initialize the device based on enum DeviceEnum
     *
     * @param device the type of device.
     * @see DeviceEnum for more information.
     */
    public void initDevice(DeviceEnum device, DeviceConnectionType deviceConnectionType, String address) {
        initDevice(device, deviceConnectionType, address, null);
    }


    public void initDevice(DeviceEnum device, DeviceConnectionType deviceConnectionType, String address, HashMap<String, Object> data) {
        // A null device is rejected before it is stored.
        if (device == null) {
            sendError(CoreDeviceError.DEVICE_CANNOT_BE_NULL, EventTypeEnum.ERROR_DEVICE);
            return;
        }
        log(LOG_NAME + " initDevice " + device.toString(), LogLevel.LEVEL_INFO);
        super.setDevice(device);
        // NODEVICE with settings present is stored and emits no event.
        if (settings != null && !device.equals(DeviceEnum.NODEVICE)) {
            HashMap<String, Object> extraData = new HashMap<>();
            extraData.put("device", device);
            extraData.put("connectionType", deviceConnectionType);
            extraData.put("bluetoothAddress", address);
            if (data != null) {
                // Caller data is merged last, so it can replace connectionType or
                // bluetoothAddress.
                extraData.putAll(data);
            }
            sendCallback(EventTypeEnum.DEVICE_INIT, extraData);
        } else if (settings == null) {
            sendError(CoreDeviceError.SETTINGS_MISSING, EventTypeEnum.ERROR_DEVICE);
        }
    }

    @Override
    public void startInitDevice(DeviceEnum device, HashMap<String, Object> data) {
        super.setDevice(device);
        if (settings != null && !device.equals(DeviceEnum.NODEVICE)) {
            // The plugin manager releases the terminal's resources before creating the plugin.
            pluginManager.initialize(device, data);
        } else if (settings == null) {
            sendError(CoreDeviceError.SETTINGS_MISSING, EventTypeEnum.ERROR_DEVICE);
        }
    }


    /**
     * Start a new sale.
     *
     * @param coreSale represent the sale to be process.
     *                 <p>
     *                 Callbacks:<br>
     *                 <b>EventTypeEnum.REQUEST_CARD </b>- In case you use a mobile device this callback will notify you that it is time to show card reader dialog and slide your card.<br>
     *                 </p>
     */

    @Override
    public void processSale(CoreSale coreSale) {
        log(LOG_NAME + " processSale ", LogLevel.LEVEL_INFO);
        if (!validateFields(coreSale)) {
            return;
        }

        log("Connected device is " + connectedDevice, LogLevel.LEVEL_INFO);
        // These four sale kinds skip the device path and go straight to the base class.
        if (!(coreSale instanceof CoreSaleTrack) && !(coreSale instanceof CoreSaleEmv) && !(coreSale instanceof CoreSaleKeyed) && !(coreSale instanceof CoreAndroidWallet)) {
            if (!connectedDevice.equals(DeviceEnum.NODEVICE)) {
                // With no plugin callback, no event is sent.
                if (pluginCallBack != null) {
                    HashMap<String, Object> extraData = new HashMap<>();
                    extraData.put("coreSale", coreSale);
                    sendCallback(EventTypeEnum.REQUEST_CARD, extraData);
                }
            } else {
                log("processSale: device is not connected", LogLevel.LEVEL_ERROR);
                sendError(CoreError.DEVICE_NOT_CONNECTED, EventTypeEnum.ERROR_SALE);
            }
        } else {
            super.processSale(coreSale);
        }
    }

    boolean validateFields(CoreSale coreSale) {
        // Field validation is skipped when delayed auth is enabled and a device is connected.
        if (isDelayedAuthEnabled() && !connectedDevice.equals(DeviceEnum.NODEVICE)) {
            return true;
        }

        CoreUtil.Validator validator = CoreUtil.validateFields(coreSale);
        if (validator.isError()) {
            HashMap<String, Object> coreSaleMissingFieldError = new HashMap<>();
            coreSaleMissingFieldError.put("error", validator.getErrorType());
            coreSaleMissingFieldError.put("message", "Missing field: " + validator.getMissingField());
            // The error event carries the error type and a "Missing field:" message naming the
            // field.
            controller.sendToQueue(EventTypeEnum.ERROR_SALE, coreSaleMissingFieldError);
            return false;
        }
        return true;
    }

    public boolean setConnectionTimeOut(int millis) {
        // Returns whatever RestConnector reports for the new timeout.
        return RestConnector.setConnectionTimeOut(millis);
    }

    /**
     * Method to submit signature back to CorePay.
     *
     * @param coreSignature signature.
     */
    @Override
    public void submitSignature(CoreSignature coreSignature) {
        super.submitSignature(coreSignature);
    }

    public void printReceipt(final String type, final Context context, final Bitmap unibitmap) {
        log(LOG_NAME + " printReceipt ", LogLevel.LEVEL_INFO);
        HashMap<String, Object> extraData = new HashMap<>();
        extraData.put("context", context);
        extraData.put("receipt", type);
        extraData.put("bitmap", unibitmap);
        // The receipt type, context and bitmap travel together in a single PRINT_RECEIPT event.
        sendCallback(EventTypeEnum.PRINT_RECEIPT, extraData);
    }

    public LinkedHashMap<String, String> listSupportedDevices() {
        return pluginManager.getPaymentDevices();
    }

    @Override
    public void setMode(CoreMode mode) {
        log(LOG_NAME + " setMode ", LogLevel.LEVEL_INFO);
        // The base class is updated before the plugin manager gets the same mode.
        super.setMode(mode);
        pluginManager.setMode(mode);
    }

    public void closeTransactionsBatch() {
        log(LOG_NAME + " closeTransactionsBatch ", LogLevel.LEVEL_INFO);
        HashMap<String, Object> extraData = new HashMap<>();
        extraData.put("coreTerminal", this);
        // The event carries this terminal itself under "coreTerminal".
        sendCallback(EventTypeEnum.CLOSE_TRANSACTION_BATCH, extraData);
    }


    private String retrieveUrlFromResourceFile(Context context) {
        return retrieveUrlFromResourceFile(context, -1);
    }


    private String retrieveUrlFromResourceFile(Context context, int resource) {
        // -1 selects a lookup by mode; an exception there is treated as a missing resource.
        if (resource == -1) {
            try {
                resource = getResourceIfExists(context);
            } catch (Exception e) {
                log("URL Host doesn't exists", LogLevel.LEVEL_ERROR);
                sendError(CoreError.RESOURCE_FILE_WITH_COREPAY_URL_NOT_FOUND, EventTypeEnum.ERROR_SETTINGS);
                resource = 0;
            }
        }

        // Resource id 0 sends an error and returns null.
        if (resource == 0) {
            log("URL Host doesn't exists", LogLevel.LEVEL_ERROR);
            sendError(CoreError.RESOURCE_FILE_WITH_COREPAY_URL_NOT_FOUND, EventTypeEnum.ERROR_SETTINGS);
            return null;
        }
        return context.getString(resource);
    }

    private String retrieveIsvTokenFromResourceFile(Context context) {
        int resource = 0;
        try {
            resource = getResourceByTagName(context, "isvToken");
        } catch (Exception e) {
            log("ISV token doesn't exists", LogLevel.LEVEL_INFO);
        }

        // The ISV token is optional, so a missing one is logged at info level only and returns
        // null.
        if (resource == 0) {
            log("ISV token doesn't exists", LogLevel.LEVEL_INFO);
            return null;
        }
        return context.getString(resource);
    }


    private int getResourceIfExists(Context context) {
        int res;
        // Example: in TEST with gatewayDebugUrl missing and gatewayTestUrl present, the test URL's
        // id is returned.
        if (getMode().equals(CoreMode.TEST)) {
            res = getResourceByTagName(context, "gatewayDebugUrl");
            if (res == 0) {
                res = getResourceByTagName(context, "gatewayTestUrl");
            }
        } else if (getMode().equals(CoreMode.DEV)) {
            res = getResourceByTagName(context, "gatewayDevUrl");
        } else {
            res = getResourceByTagName(context, "gatewayUrl");
            if (res == 0) {
                res = getResourceByTagName(context, "gatewayLiveUrl");
            }
        }
        return res;
    }

    private int getResourceByTagName(Context context, String tag) {
        // Returns 0 when no string resource of that name exists in the app package.
        return context.getResources().getIdentifier(tag, "string", context.getApplicationInfo().packageName);
    }

    Context getContext() {
        return context;
    }


    @Override
    public void registerSecureCard(CoreSecureCard coreSecureCard) {
        // The recorded action tells onCompleteReadSecureCard to register the card the device
        // reads.
        action = "register";
        log("Connected device is " + connectedDevice, LogLevel.LEVEL_INFO);
        HashMap<String, Object> extraData = new HashMap<>();
        extraData.put("coreSecureCard", coreSecureCard);
        if (!connectedDevice.equals(DeviceEnum.NODEVICE)) {
            if (pluginCallBack != null) {
                // The plugin reads the card; onCompleteReadSecureCard then completes the operation
                // named by action.
                pluginCallBack.onRequestSecureCard(coreSecureCard);
            }
        } else {
            //If device is not connected it will show manual card input.
            super.registerSecureCard(coreSecureCard);
        }
    }

    @Override
    public void editSecureCard(CoreSecureCard coreSecureCard) {
        // The recorded action tells onCompleteReadSecureCard to edit the card the device reads.
        action = "update";
        log("Connected device is " + connectedDevice, LogLevel.LEVEL_INFO);
        HashMap<String, Object> extraData = new HashMap<>();
        extraData.put("coreSecureCard", coreSecureCard);
        if (!connectedDevice.equals(DeviceEnum.NODEVICE)) {
            if (pluginCallBack != null) {
                pluginCallBack.onRequestSecureCard(coreSecureCard);
            }
        } else {
            //If device is not connected it will show manual card input.
            super.editSecureCard(coreSecureCard);
        }

    }

    @Override
    public void retrieveSecureCard(String secureCardId) {
        // "get" matches no case in onCompleteReadSecureCard, so a read completed after this call
        // does nothing.
        action = "get";
        super.retrieveSecureCard(secureCardId);
    }


    @Override
    public void deleteSecureCard(CoreSecureCard coreSecureCard) {
        super.deleteSecureCard(coreSecureCard);
    }

    public void setContext(Context context) {
        this.context = context;
        if (context != null) {
            // The trailing slash is needed because sePath appends the file name directly.
            AdminLogger.getInstance().sePath(context.getFilesDir().getAbsolutePath() + "/core/");
        }
    }

    @Override
    public void onCompleteReadSecureCard(CoreSecureCard coreSecureCard) {
        // A null, empty or unmatched action does nothing; action is not cleared, so a later read
        // repeats the last register or update.
        if (action != null && !action.isEmpty()) {
            switch (action) {
                case "register":
                    super.registerSecureCard(coreSecureCard);
                    break;
                case "update":
                    super.editSecureCard(coreSecureCard);
                    break;
            }
        }

    }
}
