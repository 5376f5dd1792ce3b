package com.elvevo.core.common.contracts;

/**
 * Receives every message the SDK logs, whatever the log level.
 */
public interface CoreAPILogsListener {

    void onLogMessage(String message);
}
