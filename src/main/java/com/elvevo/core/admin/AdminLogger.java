/*
 * Process-wide logger that first hands every message to an optional listener, then filters it by
 * the configured level and the current mode before writing it to the JDK logger and appending it
 * to a text file. setMode picks a default level for each mode until setLogLevel has chosen one
 * explicitly. Asking for LEVEL_FULL while in LIVE resets the level to LEVEL_INFO and reports an
 * error through the terminal connector, so setTerminalConnector must run before that can happen.
 * sePath chooses the file, and countLines deletes it whenever its line count exceeds the limit.
 */
package com.elvevo.core.admin;

import com.elvevo.core.CoreUtil;
import com.elvevo.core.common.contracts.CoreAPILogsListener;
import com.elvevo.core.common.contracts.TerminalConnector;
import com.elvevo.core.common.enums.CoreError;
import com.elvevo.core.common.enums.CoreMode;
import com.elvevo.core.common.enums.LogLevel;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.logging.Logger;

/**
 * Class for implementing logs.
 *
 */

public class AdminLogger {

    /**
     * Every message that passes the level filter is also written here at info level.
     */
    private final Logger log = Logger.getLogger(AdminLogger.class.getName());

    //Default logLevel
    private LogLevel logLevel = LogLevel.LEVEL_INFO;
    /**
     * Becomes true once setLogLevel accepts a level; from then on setMode no longer replaces the
     * level and only rejects LEVEL_FULL in LIVE.
     */
    private boolean logLevelDefaultChanged = false;
    /**
     * countLines deletes the file only when its count is strictly greater than this value.
     */
    private int logFileMaxLines = 1000;

    private CoreAPILogsListener logMessageListener;
    private static AdminLogger singleton;
    private File logFile;
    private TerminalConnector terminalConnector;
    private CoreMode currentMode = CoreMode.LIVE;


    public static AdminLogger getInstance() {
        if (singleton == null) {
            singleton = new AdminLogger();
        }
        return singleton;
    }

    public void setLogListener(CoreAPILogsListener logMessageListener) {
        this.logMessageListener = logMessageListener;
    }

    public void setTerminalConnector(TerminalConnector terminalConnector) {
        this.terminalConnector = terminalConnector;
    }

    /**
     * Example: with no explicit level, setMode(TEST) gives LEVEL_FULL and setMode(LIVE) gives
     * LEVEL_INFO; after setLogLevel(LEVEL_FULL) in TEST, setMode(LIVE) drops back to LEVEL_INFO
     * and sends an error.
     */
    public void setMode(CoreMode mode) {
        this.currentMode = mode;
        if (!logLevelDefaultChanged) {
            if (mode.equals(CoreMode.LIVE)) {
                this.logLevel = LogLevel.LEVEL_INFO;
            } else {
                logLevel = LogLevel.LEVEL_FULL;
            }
        } else {
            if (mode == CoreMode.LIVE && logLevel.equals(LogLevel.LEVEL_FULL)) {
                logLevelNotSupported();
            }
        }
    }

    /**
     * Rechecks the current file at once, so lowering the limit can delete an oversized file
     * immediately; nothing happens if no path has been set yet.
     */
    public void setLogFileMaxLines(int lines) {
        this.logFileMaxLines = lines;
        countLines(logFile);
    }

    public void setLogLevel(LogLevel level) {
        // A rejected LEVEL_FULL leaves logLevelDefaultChanged unset, so a later setMode can still
        // choose the default.
        if (currentMode == CoreMode.LIVE && level.equals(LogLevel.LEVEL_FULL)) {
            logLevelNotSupported();
        } else {
            logLevelDefaultChanged = true;
            this.logLevel = level;
        }
    }


    protected LogLevel getLogLevel() {
        return logLevel;
    }

    private void logLevelNotSupported() {
        logLevel = LogLevel.LEVEL_INFO;
        log.info("LEVEL_FULL_NOT_SUPPORTED_IN_LIVE_MODE");
        // Throws if no terminal connector has been set.
        terminalConnector.sendLogLevelError(CoreError.LEVEL_FULL_NOT_SUPPORTED_IN_LIVE_MODE);
    }


    void sePath(String logPath) {
        // This message is logged before logFile changes, so it goes to any previously set file.
        log("Setting path to : " + logPath, LogLevel.LEVEL_INFO);

        if (!new File(logPath).exists()) {
            new File(logPath).mkdirs();
        }

        // The file name is appended directly, so logPath must end with a separator.
        logFile = new File(logPath + "log_file.txt");
        // An existing file over the limit is deleted now; the next write creates a new one.
        countLines(logFile);
    }


    /**
     * Log available with three different levels.
     * Level full log is not supported in live mode.
     *
     * @param msg      message to log.
     * @param logLevel level to logging.
     */

    public void log(String msg, LogLevel logLevel) {
        // The listener sees every message regardless of level or mode; a null message is passed as
        // an empty string.
        if (logMessageListener != null)
            logMessageListener.onLogMessage((msg != null) ? msg : "");

        //If a message doesn't come or the log level is None it will don't do anything.
        if (msg == null || this.logLevel == LogLevel.LEVEL_NONE)
            return;

        //If the log level is Full: that means that all non full logs will be send
        //Else if the log level is Info: only info and error logs will be send.
        //Else if the log level is Error: only error logs will be send
        if (this.logLevel.equals(LogLevel.LEVEL_FULL) && !(logLevel.equals(LogLevel.LEVEL_FULL) && currentMode.equals(CoreMode.LIVE))) {
            // Example: level FULL in TEST writes FULL, INFO and ERROR messages; in LIVE, FULL
            // messages are dropped.
            writeLogs(msg);
        } else if (this.logLevel.equals(LogLevel.LEVEL_INFO)) {
            // With level INFO, messages tagged LEVEL_FULL are dropped.
            if (logLevel.equals(LogLevel.LEVEL_INFO) || logLevel.equals(LogLevel.LEVEL_ERROR)) {
                writeLogs(msg);
            }
        } else if (this.logLevel.equals(LogLevel.LEVEL_ERROR) && logLevel.equals(LogLevel.LEVEL_ERROR)) {
            writeLogs(msg);
        }
    }


    private void writeLogs(String msg) {
        log.info(msg);

        if (logFile != null) {
            if (!logFile.exists()) {
                try {
                    logFile.createNewFile();
                } catch (IOException ignored) {
                }
            }

            // Opens in append mode; each entry takes two lines, timestamp and message, then a
            // separator, so a 1000-line limit holds about 500 single-line entries.
            try (BufferedWriter writer = new BufferedWriter(new FileWriter(logFile, true))) {
                writer.append(CoreUtil.getCurrentDateTime()).append("   ").append(msg);
                writer.newLine();
                writer.append("-------------------------------------------------------------");
                writer.newLine();

                writer.close();
            } catch (IOException ignored) {
            }
        }
    }


    /**
     * Counts every line by reading the whole file and deletes the whole file rather than trimming
     * it; a missing file makes FileReader throw, which is ignored.
     */
    private void countLines(File log) {
        if (log != null) {
            try (BufferedReader reader = new BufferedReader(new FileReader(log))) {
                int lines = 0;
                while (reader.readLine() != null) lines++;
                reader.close();
                if (lines > logFileMaxLines) {
                    log.delete();
                }
            } catch (IOException ignored) {
            }
        }
    }
}
