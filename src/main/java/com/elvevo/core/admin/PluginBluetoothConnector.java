package com.elvevo.core.admin;

/**
 * The Bluetooth connection of the terminal, for plugins that talk to their device through it.
 */
class PluginBluetoothConnector implements PluginConnector {

    private final AndroidTerminal terminal;

    PluginBluetoothConnector(AndroidTerminal terminal) {
        this.terminal = terminal;
    }
}
