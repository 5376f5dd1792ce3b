package com.elvevo.core.admin;

import com.elvevo.core.common.contracts.PluginListener;
import com.elvevo.core.common.enums.CoreMode;
import com.elvevo.core.common.enums.DeviceEnum;
import com.elvevo.core.common.enums.LogLevel;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Knows which plugin class drives each device. The plugins live in com.elvevo.core and are not
 * public, so they are looked up by name; a device whose plugin is missing is not supported.
 */
abstract class PluginManagerBase {

    protected HashMap<DeviceEnum, Class<? extends PluginListener>> pluginClasses = new HashMap<>();
    protected CoreMode mode;

    PluginManagerBase() {
        addPlugin(DeviceEnum.BBPOSDEVICE, "com.elvevo.core.BBPosDevice");
    }

    private void addPlugin(DeviceEnum device, String className) {
        try {
            pluginClasses.put(device, Class.forName(className).asSubclass(PluginListener.class));
        } catch (ClassNotFoundException e) {
            AdminLogger.getInstance().log("Plugin not found " + className, LogLevel.LEVEL_ERROR);
        }
    }

    /**
     * Supported devices, by name, with the plugin that drives each.
     */
    LinkedHashMap<String, String> getPaymentDevices() {
        LinkedHashMap<String, String> devices = new LinkedHashMap<>();
        for (Map.Entry<DeviceEnum, Class<? extends PluginListener>> entry : pluginClasses.entrySet()) {
            devices.put(entry.getKey().name(), entry.getValue().getSimpleName());
        }
        return devices;
    }

    void setMode(CoreMode mode) {
        this.mode = mode;
    }
}
