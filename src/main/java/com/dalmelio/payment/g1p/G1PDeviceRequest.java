/*
 * Each constant pairs a device type with a connection type and says whether a saved Bluetooth
 * address must be used. init asks the terminal to connect with those settings and reports whether
 * it attempted a connection.
 */
package com.dalmelio.payment.g1p;

import com.dalmelio.data.preferences.AppPreferences;
import com.dalmelio.payment.g1p.terminal.G1PTerminal;
import com.elvevo.core.common.enums.DeviceConnectionType;
import com.elvevo.core.common.enums.DeviceEnum;

public enum G1PDeviceRequest {
    BBPOS_BLUETOOTH(DeviceEnum.BBPOSDEVICE, DeviceConnectionType.BLUETOOTH),
    BBPOS_BLUETOOTH_PREFERRED(DeviceEnum.BBPOSDEVICE, DeviceConnectionType.BLUETOOTH, true),
    BBPOS_AUDIO(DeviceEnum.BBPOSDEVICE, DeviceConnectionType.AUDIO);

    public final DeviceEnum type;
    public final DeviceConnectionType connectionType;
    public final boolean usePreferred;

    G1PDeviceRequest(DeviceEnum type, DeviceConnectionType connectionType) {
        this(type, connectionType, false);
    }

    G1PDeviceRequest(DeviceEnum type, DeviceConnectionType connectionType, boolean usePreferred) {
        this.type = type;
        this.connectionType = connectionType;
        this.usePreferred = usePreferred;
    }

    public boolean init(G1PTerminal terminal) {
        // The preferred request connects only to the address saved in AppPreferences. If none is
        // saved, init returns false and starts nothing, so the caller can tell that no connection
        // was attempted. The other requests always connect, passing null for the address.
        if(usePreferred){
            String preferredBTName = AppPreferences.get().getG1PBluetoothDeviceAddress();
            if(preferredBTName==null){
                return false;
            }else{
                terminal.connectDevice(type, connectionType, preferredBTName);
            }
        }else{
            terminal.connectDevice(type, connectionType, null);
        }
        return true;
    }
}
