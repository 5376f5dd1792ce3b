package com.elvevo.core.admin;

import android.content.Context;

import com.elvevo.core.AndroidPluginConnector;
import com.elvevo.core.common.contracts.PluginListener;
import com.elvevo.core.common.enums.CoreDeviceError;
import com.elvevo.core.common.enums.CoreEmvType;
import com.elvevo.core.common.enums.DeviceConnectionType;
import com.elvevo.core.common.enums.DeviceEnum;
import com.elvevo.core.common.enums.LogLevel;

import java.util.HashMap;

class AndroidPluginManager extends PluginManagerBase {

    private AndroidTerminal terminal;
    private static String LOG = "AndroidPluginManager";

    AndroidPluginManager(AndroidTerminal terminal) {
        this.terminal = terminal;
    }

    void initialize(DeviceEnum device, HashMap<String, Object> data) {
        // Resources of the previous device are released even if the new device turns out to be
        // unsupported.
        terminal.releaseResources();
        try {
            if (pluginClasses.get(device) != null) {
                Class<? extends PluginListener> pluginClass = pluginClasses.get(device);
                Plugin plugin;
                // A constructor taking Context is preferred, with the no-argument constructor as
                // the fallback. If neither works, the outer catch logs and sends an error event.
                try {
                    //To initialize the plugins with context
                    plugin = (Plugin) AndroidPluginConnector.getPluginInstanceWithContext(pluginClass.getConstructor(Context.class), terminal.getContext());
                } catch (Exception e) {
                    AdminLogger.getInstance().log(LOG + "Context constructor doesn't exists ", LogLevel.LEVEL_INFO);
                    //If passing context with constructor doesn't exists. Initialize will be sent with pluginConnector and Empty constructor
                    plugin = (Plugin) AndroidPluginConnector.getPluginInstance(pluginClass.getConstructor());
                }
                // Extra data is applied before init, so the plugin starts with its connection
                // type, address and EMV type.
                setPluginData(plugin, data);
                plugin.init(terminal);
            } else {
                terminal.sendToQueue(EventTypeEnum.ERROR_DEVICE, "error", CoreDeviceError.ERROR_DEVICE_NOT_SUPPORTED);
            }
        } catch (Exception error) {
            AdminLogger.getInstance().log(LOG + " Exception occurred while initialising device " + device.name(), LogLevel.LEVEL_ERROR);
            terminal.sendToQueue(EventTypeEnum.ERROR_DEVICE, "error", CoreDeviceError.ERROR_DEVICE_NOT_SUPPORTED);
        }
    }

    /**
     * Method to set extra data to plugins.
     *
     * @param plugin
     * @param extraData
     */
    private void setPluginData(Plugin plugin, HashMap<String, Object> extraData) {
        if (extraData != null && extraData.containsKey("connectionType")) {
            // Values are cast directly. A wrong type under these keys throws ClassCastException,
            // which initialize catches, logs and reports as an error event.
            plugin.setConnectionType((DeviceConnectionType) extraData.get("connectionType"));
        }
        if (extraData != null && extraData.containsKey("bluetoothAddress")) {
            plugin.setBluetoothDeviceAddress((String) extraData.get("bluetoothAddress"));
        }

        // Matched by exact class name, so only that class gets the Bluetooth connector.
        if (plugin.getClass().getName().equalsIgnoreCase("com.elvevo.core.Bluepad")) {
            plugin.setConnection(new PluginBluetoothConnector(terminal));
        }

        // Without an emvType entry the plugin gets STANDARD.
        CoreEmvType emvType = CoreEmvType.STANDARD;
        if (extraData != null && extraData.containsKey("emvType")) {
            emvType = (CoreEmvType) extraData.get("emvType");
        }
        plugin.setEmvType(emvType);
    }
}
