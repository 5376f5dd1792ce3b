package com.elvevo.core.admin;

/**
 * A connection a terminal hands to a plugin that cannot reach its device on its own.
 */
public interface PluginConnector {
}
