/*
 * Forwards queued events to the app's CoreAPIListener, turning each event type and its payload
 * into one listener call. handle may be called on any thread and posts the work to the main
 * looper, so the app's callbacks run on the main thread in posting order. The payload keys read
 * here ("error", "message", "device", "deviceInfo" and so on) must match the keys TerminalBase
 * puts when it sends each event type.
 */
package com.elvevo.core.admin;

import android.os.Handler;
import android.os.Looper;

import com.elvevo.core.CoreCloseBatchResponse;
import com.elvevo.core.CoreResponse;
import com.elvevo.core.CoreSale;
import com.elvevo.core.CoreSaleResponse;
import com.elvevo.core.CoreSecureCardResponse;
import com.elvevo.core.CoreSettings;
import com.elvevo.core.CoreSignature;
import com.elvevo.core.common.contracts.CoreAPIListener;
import com.elvevo.core.common.enums.CoreDeviceError;
import com.elvevo.core.common.enums.CoreError;
import com.elvevo.core.common.enums.CoreMessage;
import com.elvevo.core.common.enums.DeviceEnum;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Passes the events meant for the app to its CoreAPIListener, on the main thread. Without a
 * listener the events are dropped.
 */
class AndroidListener implements EventListener {

    /**
     * Built on the main looper, so every posted dispatch runs on the UI thread whatever thread
     * handle is called on.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final CoreAPIListener listener;

    /**
     * With no listener, handle returns at once, so every event is dropped and nothing is posted.
     */
    AndroidListener() {
        this.listener = null;
    }

    /**
     * The listener also receives every log message.
     */
    AndroidListener(CoreAPIListener listener) {
        this.listener = listener;
        AdminLogger.getInstance().setLogListener(listener);
    }

    @Override
    public void handle(final Event event) {
        if (listener == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                dispatch(event.getEnumType(), event.getData());
            }
        });
    }

    @SuppressWarnings("unchecked")
    private void dispatch(EventTypeEnum type, HashMap<String, Object> data) {
        // Read once as a String for the error cases. For USER_MESSAGES the same key holds a
        // CoreMessage, so this is empty there and that case casts the raw value instead. Device
        // errors carry no "message" key, so they also get an empty string.
        String message = data.get("message") instanceof String ? (String) data.get("message") : "";
        switch (type) {
            case USER_MESSAGES:
                listener.onMessage((CoreMessage) data.get("message"));
                break;
            case SETTINGS_RETRIEVED_AND_PARSED:
                listener.onSettingsRetrieved((CoreSettings) data.get("settings"));
                break;
            case ERROR_SETTINGS:
            case ERROR_DEVICE:
            case ERROR_SALE:
                // TerminalBase puts a CoreDeviceError under "error" for device errors and a
                // CoreError otherwise. An error of any other type, or no error, produces no call.
                Object error = data.get("error");
                if (error instanceof CoreDeviceError) {
                    listener.onDeviceError((CoreDeviceError) error, message);
                } else if (error instanceof CoreError) {
                    listener.onError((CoreError) error, message);
                }
                break;
            case DEVICE_CONNECTED:
                // These casts are unchecked: a payload value of another type fails with
                // ClassCastException on the main thread, and a missing key passes null to the
                // listener.
                listener.onDeviceConnected((DeviceEnum) data.get("device"), (HashMap<String, String>) data.get("deviceInfo"));
                break;
            case DEVICE_DISCONNECTED:
                listener.onDeviceDisconnected((DeviceEnum) data.get("device"));
                break;
            case DEVICE_CONNECTION_ERROR:
                // The "message" sent with this event is not passed on.
                listener.onDeviceConnectionError();
                break;
            case DEVICE_INFO:
                listener.onDeviceInfoReturned((HashMap<String, String>) data.get("deviceInfo"));
                break;
            case SELECT_BT_DEVICE:
                listener.onSelectBTDevice((ArrayList<Object>) data.get("devices"));
                break;
            case SELECT_APPLICATION:
                listener.onSelectApplication((ArrayList<String>) data.get("applications"));
                break;
            case AUTO_CONFIG_PROGRESS:
                listener.onAutoConfigProgressUpdate((String) data.get("progress"));
                break;
            case REQUEST_AMOUNT:
                listener.onRequestSetAmount((CoreSale) data.get("coreSale"));
                break;
            case SIGNATURE_REQUIRED:
                listener.onSignatureRequired((CoreSignature) data.get("signature"));
                break;
            case SALE_RESPONSE:
                listener.onSaleResponse((CoreSaleResponse) data.get("response"));
                break;
            case OFFLINE_SALE_REQUEST:
                listener.onOfflineSaleRequest((CoreSale) data.get("coreSale"));
                break;
            case REVERSAL_RESPONSE:
                listener.onReversalRetrieved((CoreResponse) data.get("response"));
                break;
            case SECURE_CARD_RESPONSE:
                listener.onSecureCardResponse((CoreSecureCardResponse) data.get("response"));
                break;
            case CLOSE_BATCH_RESPONSE:
                listener.onRequestCloseBatchResponse((CoreCloseBatchResponse) data.get("response"));
                break;
            // Request types such as DEVICE_INIT and REQUEST_CARD reach here too, because the
            // listener is registered for every type; they are ignored.
            default:
                break;
        }
    }
}
