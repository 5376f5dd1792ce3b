/*
 * Holds a terminal's gateway credentials and settings, the device plugin currently attached, and
 * the flags for offline state and for an open card transaction. App calls and plugin reports
 * become events on the Controller's queue, where the handler from initListener carries out the
 * request types and a listener added through addAPIListener reports the rest. Each gateway call
 * (settings, sales, reversals, batch close, stored cards) is queued on one daemon thread,
 * reconfigures RestConnector from the current fields, and turns a GatewayException into an error
 * event. initWithConfiguration must succeed before processSale accepts a sale, because it fills
 * settings and currency.
 */
package com.elvevo.core.admin;

import com.elvevo.core.CoreCloseBatchResponse;
import com.elvevo.core.CoreResponse;
import com.elvevo.core.CoreReversal;
import com.elvevo.core.CoreSale;
import com.elvevo.core.CoreSaleResponse;
import com.elvevo.core.CoreSecureCard;
import com.elvevo.core.CoreSecureCardResponse;
import com.elvevo.core.CoreSettings;
import com.elvevo.core.CoreSignature;
import com.elvevo.core.admin.rest.RestConnector;
import com.elvevo.core.common.contracts.PluginListener;
import com.elvevo.core.common.contracts.TerminalConnector;
import com.elvevo.core.common.enums.CoreDeviceError;
import com.elvevo.core.common.enums.CoreError;
import com.elvevo.core.common.enums.CoreMessage;
import com.elvevo.core.common.enums.CoreMode;
import com.elvevo.core.common.enums.DeviceEnum;
import com.elvevo.core.common.enums.LogLevel;
import com.elvevo.core.common.enums.TerminalType;

import java.util.ArrayList;
import java.util.Currency;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * A payment terminal: its gateway settings, the device plugin that reads cards for it, and the
 * calls to the gateway. Requests and reports pass through the Controller's event queue; gateway
 * calls run one at a time on their own thread.
 */
public abstract class TerminalBase implements TerminalConnector {

    private static final String SDK_VERSION = "1.0.0";
    private static String LOG_NAME = "TerminalBase: ";

    /**
     * Each terminal has its own Controller, so listeners registered here see only this terminal's
     * events.
     */
    protected Controller controller = new Controller();
    protected CoreSettings settings;
    /**
     * Stays NODEVICE until setDevice records a device; disconnectDevice puts it back.
     */
    protected DeviceEnum connectedDevice = DeviceEnum.NODEVICE;
    /**
     * The plugin driving the current device. It is null before one is set and after
     * releaseResources, and every use in this class checks for null or for Plugin first.
     */
    protected PluginListener pluginCallBack;
    /**
     * What the next card read for a stored card completes: register, update or get.
     */
    protected String action;

    /**
     * The connection fields are read by configureGateway when each queued gateway task runs, not
     * when the task is queued. A change made before a queued task starts therefore applies to that
     * task.
     */
    private String url;
    private String terminalId;
    private String secret;
    private String isvToken;
    private TerminalType terminalType;
    /**
     * Stays LIVE unless setMode is called. It is passed to RestConnector on every call.
     */
    private CoreMode mode = CoreMode.LIVE;
    /**
     * Taken from the retrieved settings and passed with every sale. It is null until settings
     * arrive.
     */
    private Currency currency;
    /**
     * Set by the health checker while the gateway does not answer.
     */
    private volatile boolean offline;
    /**
     * Set by the app; the health checker does not run meanwhile.
     */
    private volatile boolean offlineMode;
    /**
     * A card was requested and no result or error has been reported yet; only then does a cancel
     * go to the device (a cancel clears every pending event).
     */
    private volatile boolean transactionInProgress;

    /**
     * One daemon thread runs all gateway tasks in submission order. A reversal queued after a sale
     * therefore starts only once the sale's call has returned. Because the thread is a daemon, it
     * does not keep the process alive.
     */
    private final ExecutorService gateway = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "Gateway Thread");
            thread.setDaemon(true);
            return thread;
        }
    });

    public interface TerminalHealthListener {
        void onHealthCheckStarted();

        void onHealthCheckStopped();

        void onError(CoreError error);
    }

    /**
     * Registers the terminal's own handling of the queued requests. It is registered for every
     * event type, so each type that reaches the queue has a listener.
     */
    protected void initListener() {
        EventListener terminalListener = new EventListener() {
            @Override
            public void handle(Event event) {
                HashMap<String, Object> data = event.getData();
                switch (event.getEnumType()) {
                    // The whole payload goes to the subclass's startInitDevice along with the
                    // device from its "device" key.
                    case DEVICE_INIT:
                        startInitDevice((DeviceEnum) data.get("device"), data);
                        break;
                    case REQUEST_CARD:
                        if (pluginCallBack != null) {
                            pluginCallBack.onRequestCard((CoreSale) data.get("coreSale"));
                        }
                        break;
                    // Printing reaches only plugins that extend Plugin, since requestPrint is
                    // called through that type.
                    case PRINT_RECEIPT:
                        if (pluginCallBack instanceof Plugin) {
                            ((Plugin) pluginCallBack).requestPrint(data);
                        }
                        break;
                    case CLOSE_TRANSACTION_BATCH:
                        closeBatch();
                        break;
                    case CANCEL_TRANSACTION:
                        // The flag is cleared before the plugin is told. Any further
                        // cancelTransaction call is then ignored until a new card request opens a
                        // transaction.
                        transactionInProgress = false;
                        if (pluginCallBack != null) {
                            pluginCallBack.cancelTransaction();
                        }
                        break;
                    default:
                        break;
                }
            }
        };
        for (EventTypeEnum type : EventTypeEnum.values()) {
            controller.addListener(type, terminalListener);
        }
    }

    /**
     * The listener gets every event; it picks those it reports.
     */
    protected void addAPIListener(EventListener listener) {
        for (EventTypeEnum type : EventTypeEnum.values()) {
            controller.addListener(type, listener);
        }
    }

    /**
     * Called from the queue for DEVICE_INIT, with the device taken from the payload and the full
     * payload.
     */
    public abstract void startInitDevice(DeviceEnum device, HashMap<String, Object> data);

    // ----------- EVENTS ----------------

    protected void sendCallback(EventTypeEnum type, String key, Object value) {
        // This overload never touches transactionInProgress. Only the map overload marks a card
        // request as an open transaction.
        controller.sendToQueue(type, key, value);
    }

    /**
     * A card request starts a transaction, from the moment it is queued.
     */
    protected void sendCallback(EventTypeEnum type, HashMap<String, Object> data) {
        if (type == EventTypeEnum.REQUEST_CARD) {
            // Setting the flag before queueing lets a cancel issued before the REQUEST_CARD event
            // is handled still go through.
            transactionInProgress = true;
        }
        controller.sendToQueue(type, data);
    }

    void sendToQueue(EventTypeEnum type, String key, Object value) {
        controller.sendToQueue(type, key, value);
    }

    protected void sendError(CoreError error, EventTypeEnum type) {
        sendError(error, null, type);
    }

    /**
     * A device error carries only the "error" key and no message, so AndroidListener passes an
     * empty string with it.
     */
    protected void sendError(CoreDeviceError error, EventTypeEnum type) {
        log(LOG_NAME + type + " " + error, LogLevel.LEVEL_ERROR);
        sendCallback(type, "error", error);
    }

    private void sendError(CoreError error, String message, EventTypeEnum type) {
        log(LOG_NAME + type + " " + error + (message != null ? " " + message : ""), LogLevel.LEVEL_ERROR);
        HashMap<String, Object> data = new HashMap<>();
        data.put("error", error);
        // The payload always holds both keys. A null message becomes an empty string in the event
        // and is left out of the log line.
        data.put("message", message != null ? message : "");
        sendCallback(type, data);
    }

    @Override
    public void log(String message, LogLevel logLevel) {
        AdminLogger.getInstance().log(message, logLevel);
    }

    // ----------- SETTINGS ----------------

    /**
     * Retrieves the terminal's settings from the gateway; they are reported through
     * SETTINGS_RETRIEVED_AND_PARSED, or an ERROR_SETTINGS error.
     */
    public void initWithConfiguration(String terminalId, String secret) {
        // Both values are stored before the task is queued, so configureGateway on the gateway
        // thread sees them.
        setTerminalId(terminalId);
        setSecret(secret);
        gateway.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    configureGateway();
                    CoreSettings coreSettings = RestConnector.retrieveSettings();
                    // settings and currency are set before the event is queued, so processSale and
                    // later sales can use them by the time the app is told.
                    settings = coreSettings;
                    setCurrency(coreSettings.getCurrency());
                    sendCallback(EventTypeEnum.SETTINGS_RETRIEVED_AND_PARSED, "settings", coreSettings);
                } catch (RestConnector.GatewayException e) {
                    // Only GatewayException is caught. On failure, settings and currency keep
                    // their previous values.
                    sendError(e.getError(), e.getMessage(), EventTypeEnum.ERROR_SETTINGS);
                }
            }
        });
    }

    private void configureGateway() {
        // Runs at the start of every gateway task, so each call uses the url, credentials and mode
        // current at that moment.
        RestConnector.configure(url, terminalId, secret, isvToken, mode);
    }

    public String getSdkVersion() {
        return SDK_VERSION;
    }

    protected void setUrl(String url) {
        this.url = url;
    }

    public String getTerminalUrl() {
        return url;
    }

    protected void setTerminalId(String terminalId) {
        this.terminalId = terminalId;
    }

    protected void setSecret(String secret) {
        this.secret = secret;
    }

    protected void setIsvToken(String isvToken) {
        this.isvToken = isvToken;
    }

    protected void setTerminalType(TerminalType terminalType) {
        this.terminalType = terminalType;
    }

    protected void setCurrency(Currency currency) {
        this.currency = currency;
    }

    @Override
    public Currency getCurrency() {
        return currency;
    }

    @Override
    public CoreSettings getSettings() {
        return settings;
    }

    public void setMode(CoreMode mode) {
        this.mode = mode;
        // The logger gets the mode too.
        AdminLogger.getInstance().setMode(mode);
    }

    @Override
    public CoreMode getMode() {
        return mode;
    }

    public boolean getOfflineMode() {
        return offlineMode;
    }

    /**
     * Takes the terminal offline by hand (sales are handed back to the app) or back online.
     */
    public void setOfflineMode(boolean offlineMode) {
        // TerminalHealth decides whether the change is accepted; if it refuses, neither flag
        // changes.
        if (TerminalHealth.terminalOfflineModeManuallyChanged(this, offlineMode)) {
            this.offlineMode = offlineMode;
            // Going offline by hand also sets offline, which notifies the plugin. Going back
            // online clears offline at once.
            setOffline(offlineMode);
        }
    }

    void setOffline(boolean offline) {
        // Only a change from online to offline notifies the plugin. Calling with true three times
        // tells it once, and going online tells it nothing.
        boolean wentOffline = offline && !this.offline;
        this.offline = offline;
        if (wentOffline && pluginCallBack instanceof Plugin) {
            ((Plugin) pluginCallBack).terminalWasSetToOffline();
        }
    }

    // ----------- DEVICE ----------------

    protected void setDevice(DeviceEnum device) {
        this.connectedDevice = device;
    }

    @Override
    public void setPluginCallBack(PluginListener pluginCallBack) {
        this.pluginCallBack = pluginCallBack;
    }

    public boolean isDelayedAuthEnabled() {
        // False when there is no plugin or the plugin does not extend Plugin.
        return pluginCallBack instanceof Plugin && ((Plugin) pluginCallBack).isDelayedAuthEnabled();
    }

    public void selectBTDevice(int index) {
        if (pluginCallBack != null) {
            pluginCallBack.onSelectedBluetoothCompleted(index);
        }
    }

    /**
     * Stops the device plugin and forgets it.
     */
    public void releaseResources() {
        transactionInProgress = false;
        if (pluginCallBack != null) {
            PluginListener plugin = pluginCallBack;
            // The field is cleared before stop(), so anything stop() triggers that checks
            // pluginCallBack finds no plugin.
            pluginCallBack = null;
            plugin.stop();
        }
    }

    public void disconnectDevice() {
        releaseResources();
        // Once the plugin is stopped, the terminal reports no device.
        setDevice(DeviceEnum.NODEVICE);
    }

    public void cancelTransaction() {
        if (transactionInProgress) {
            controller.sendToStartQueue(EventTypeEnum.CANCEL_TRANSACTION);
        }
    }

    // ----------- SALE ----------------

    /**
     * A sale that already carries its card data goes straight to the gateway. A plain sale asks
     * the device for a card; AndroidTerminal sends that request.
     */
    public void processSale(CoreSale coreSale) {
        // Without settings, the sale is refused with SETTINGS_MISSING as an ERROR_SALE event
        // before anything else is checked.
        if (settings == null) {
            sendError(CoreError.SETTINGS_MISSING, EventTypeEnum.ERROR_SALE);
            return;
        }
        sendSale(coreSale, null);
    }

    @Override
    public void sendSaleOnline(CoreSale coreSale) {
        // The plugin calls this once it has the card data. Unlike processSale, it does not check
        // settings, and the gateway's answer goes back to this plugin.
        sendSale(coreSale, pluginCallBack);
    }

    /**
     * The answer goes to the plugin that read the card, which reports the result; without one it
     * is reported at once. While offline the sale is handed back to the app instead.
     */
    private void sendSale(final CoreSale coreSale, final PluginListener plugin) {
        // This check runs before anything is queued, so an offline sale makes no gateway call and
        // shows no PROCESSING message. The transaction is closed and the plugin told before the
        // app gets OFFLINE_SALE_REQUEST.
        if (offline || offlineMode) {
            transactionInProgress = false;
            if (plugin != null) {
                plugin.transactionWentOffline();
            }
            sendCallback(EventTypeEnum.OFFLINE_SALE_REQUEST, "coreSale", coreSale);
            return;
        }
        // Queued before the gateway task, so the app sees PROCESSING before any result.
        sendUserMessages(CoreMessage.PROCESSING);
        gateway.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    configureGateway();
                    CoreSaleResponse response = RestConnector.sale(coreSale, currency);
                    log(LOG_NAME + " sale answered " + response.getCode(), LogLevel.LEVEL_INFO);
                    // On this path transactionInProgress stays set. The plugin's later report,
                    // such as sendTransactionFinished, clears it.
                    if (plugin != null) {
                        plugin.onSaleRetrieved(response);
                    } else {
                        sendTransactionFinished(response);
                    }
                } catch (RestConnector.GatewayException e) {
                    // On failure the transaction is closed and the plugin told through onErrorPerm
                    // before the app hears of the error.
                    transactionInProgress = false;
                    if (plugin != null) {
                        plugin.onErrorPerm();
                    }
                    // Network and connection failures become the device error
                    // NETWORK_NOT_AVAILABLE, which carries no message. Any other gateway error
                    // goes out as ERROR_SALE with the gateway's message.
                    if (e.getError() == CoreError.ERROR_NETWORK || e.getError() == CoreError.ERROR_CONNECTION) {
                        sendError(CoreDeviceError.NETWORK_NOT_AVAILABLE, EventTypeEnum.ERROR_DEVICE);
                    } else {
                        sendError(e.getError(), e.getMessage(), EventTypeEnum.ERROR_SALE);
                    }
                }
            }
        });
    }

    /**
     * The signature goes to the plugin, which then sends its sale online.
     */
    public void submitSignature(CoreSignature coreSignature) {
        // A null signature is reported to the app and the plugin is not told.
        if (coreSignature == null) {
            sendError(CoreError.ERROR_SIGNATURE_NULL, EventTypeEnum.ERROR_SALE);
        } else if (pluginCallBack != null) {
            pluginCallBack.onSignatureCompleted(coreSignature);
        }
    }

    @Override
    public void sendSignatureRequired(CoreSale coreSale) {
        // The app gets a new CoreSignature; the sale passed in is not used here.
        sendCallback(EventTypeEnum.SIGNATURE_REQUIRED, "signature", new CoreSignature());
    }

    @Override
    public void sendOnRequestAmount(CoreSale coreSale) {
        sendCallback(EventTypeEnum.REQUEST_AMOUNT, "coreSale", coreSale);
    }

    @Override
    public void sendTransactionFinished(CoreSaleResponse saleResponse) {
        // Cleared before the result is queued, so a cancel after the result does nothing.
        transactionInProgress = false;
        sendCallback(EventTypeEnum.SALE_RESPONSE, "response", saleResponse);
    }

    /**
     * The plugin learns the outcome through onReversalCompleted, with null when the gateway could
     * not be reached.
     */
    @Override
    public void sendTransactionReversal(final CoreReversal reversal) {
        // Read now on the caller's thread. The answer then goes to the plugin that asked, even if
        // releaseResources clears pluginCallBack before the task runs.
        final PluginListener plugin = pluginCallBack;
        gateway.execute(new Runnable() {
            @Override
            public void run() {
                CoreResponse response = null;
                try {
                    configureGateway();
                    response = RestConnector.reversal(reversal);
                    // The app hears of a reversal only when it succeeds. A GatewayException is
                    // only logged, and the plugin still gets onReversalCompleted with null.
                    sendCallback(EventTypeEnum.REVERSAL_RESPONSE, "response", response);
                } catch (RestConnector.GatewayException e) {
                    log(LOG_NAME + " reversal failed " + e.getError(), LogLevel.LEVEL_ERROR);
                }
                if (plugin != null) {
                    plugin.onReversalCompleted(response);
                }
            }
        });
    }

    /**
     * Reached from the CLOSE_TRANSACTION_BATCH event. A failure is reported as ERROR_SALE.
     */
    private void closeBatch() {
        gateway.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    configureGateway();
                    CoreCloseBatchResponse response = RestConnector.closeBatch();
                    sendCallback(EventTypeEnum.CLOSE_BATCH_RESPONSE, "response", response);
                } catch (RestConnector.GatewayException e) {
                    sendError(e.getError(), e.getMessage(), EventTypeEnum.ERROR_SALE);
                }
            }
        });
    }

    // ----------- STORED CARDS ----------------

    public void registerSecureCard(CoreSecureCard coreSecureCard) {
        // register and update send the card with its reference. get and delete send only a
        // reference, so delete uses nothing of the card but its reference.
        secureCardRequest("register", coreSecureCard.getCardReference(), coreSecureCard);
    }

    public void editSecureCard(CoreSecureCard coreSecureCard) {
        secureCardRequest("update", coreSecureCard.getCardReference(), coreSecureCard);
    }

    public void retrieveSecureCard(String secureCardId) {
        secureCardRequest("get", secureCardId, null);
    }

    public void deleteSecureCard(CoreSecureCard coreSecureCard) {
        secureCardRequest("delete", coreSecureCard.getCardReference(), null);
    }

    /**
     * Each action becomes one queued gateway call. Any action's response is reported as
     * SECURE_CARD_RESPONSE, and any failure as ERROR_SALE. The action field is not set here.
     */
    private void secureCardRequest(final String secureCardAction, final String cardReference, final CoreSecureCard card) {
        gateway.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    configureGateway();
                    CoreSecureCardResponse response = RestConnector.secureCard(secureCardAction, cardReference, card);
                    sendCallback(EventTypeEnum.SECURE_CARD_RESPONSE, "response", response);
                } catch (RestConnector.GatewayException e) {
                    sendError(e.getError(), e.getMessage(), EventTypeEnum.ERROR_SALE);
                }
            }
        });
    }

    // ----------- REPORTS FROM THE PLUGIN ----------------

    @Override
    public void sendLogLevelError(CoreError error) {
        // A plugin's error is reported as ERROR_SETTINGS, not as a sale error.
        sendError(error, EventTypeEnum.ERROR_SETTINGS);
    }

    @Override
    public void sendUserMessages(CoreMessage message) {
        sendCallback(EventTypeEnum.USER_MESSAGES, "message", message);
    }

    @Override
    public void sendDeviceError(CoreDeviceError error) {
        // A device error ends the open transaction, so a later cancelTransaction is not forwarded.
        transactionInProgress = false;
        sendError(error, EventTypeEnum.ERROR_DEVICE);
    }

    @Override
    public void sendConnectionError(String message) {
        // AndroidListener calls onDeviceConnectionError without this message.
        sendCallback(EventTypeEnum.DEVICE_CONNECTION_ERROR, "message", message);
    }

    @Override
    public void sendDeviceConnected(HashMap<String, Object> data) {
        // The plugin's map is queued as is. AndroidListener reads its "device" and "deviceInfo"
        // keys.
        sendCallback(EventTypeEnum.DEVICE_CONNECTED, data);
    }

    @Override
    public void sendDeviceDisconnected(DeviceEnum device) {
        // A disconnect ends any open transaction before the app is told.
        transactionInProgress = false;
        sendCallback(EventTypeEnum.DEVICE_DISCONNECTED, "device", device);
    }

    @Override
    public void sendDeviceInfo(HashMap<String, String> deviceInfo) {
        sendCallback(EventTypeEnum.DEVICE_INFO, "deviceInfo", deviceInfo);
    }

    @Override
    public void sendSelectBluetoothRequired(ArrayList<Object> devices) {
        sendCallback(EventTypeEnum.SELECT_BT_DEVICE, "devices", devices);
    }

    @Override
    public void sendSelectApplicationRequired(ArrayList<String> applications) {
        sendCallback(EventTypeEnum.SELECT_APPLICATION, "applications", applications);
    }

    @Override
    public void sendAutoConfigProgressUpdate(String progress) {
        sendCallback(EventTypeEnum.AUTO_CONFIG_PROGRESS, "progress", progress);
    }
}
