/*
 * Keeps one process-wide checker that polls a terminal's URL over REST on a timer and sets the
 * terminal's offline flag from each result. Timeout and interval are static settings validated
 * against fixed minimums, and the same validation runs again before each start. Starting replaces
 * any running checker, stopping cancels its timer, and a manual switch to offline also stops it.
 * Outcomes reach an optional listener as callbacks or CoreError values, and a null listener is
 * always skipped.
 */
package com.elvevo.core.admin;

import com.elvevo.core.admin.rest.RestConnector;
import com.elvevo.core.common.enums.CoreError;
import com.elvevo.core.common.enums.LogLevel;

import java.util.Timer;
import java.util.TimerTask;

/**
 * This class is responsible to periodically check if terminal is responding or not. If it is not, it should change
 * to offline mode automatically.
 */
public class TerminalHealth {

    /**
     * Only one checker exists at a time across all callers, so starting a check for one terminal
     * ends the check of any other.
     */
    private static TerminalHealthChecker checker;
    private static int MINIMUN_CHECKER_INTERVAL = 10000;
    private static int MINIMUN_CHECKER_TIMEOUT = 5000;
    /**
     * Defaults equal the minimums, so the start rule passes even if configureTerminalHealthChecker
     * is never called; the interval is the Timer period in milliseconds.
     */
    private static int CHECKER_INTERVAL = 10000;
    private static int CHECKER_TIMEOUT = 5000;

    /**
     * Returns false only when the terminal fails validation. Going offline stops a running checker
     * without telling any listener; going back online does not restart it, so a new start call is
     * needed.
     */
    static boolean terminalOfflineModeManuallyChanged(TerminalBase terminal, boolean offline) {
        if (!isValidTerminal(terminal)) {
            return false;
        }

        if (offline) {
            AdminLogger.getInstance().log("Terminal manually set to offline mode", LogLevel.LEVEL_INFO);
            if (checker != null && checker.isChecking) {
                stopTerminalHealthCheck(terminal, null);
            }
            AdminLogger.getInstance().log("The health check for the terminal has stopped.", LogLevel.LEVEL_INFO);
        }

        return true;
    }

    public static boolean configureTerminalHealthChecker(int timeout, int interval) {
        // The interval must be strictly greater than the timeout: timeout 5000 with interval 10000
        // is accepted, but 10000 with 10000 is rejected and leaves the previous values in place.
        if (interval > timeout && interval >= MINIMUN_CHECKER_INTERVAL && timeout >= MINIMUN_CHECKER_TIMEOUT) {
            CHECKER_INTERVAL = interval;
            CHECKER_TIMEOUT = timeout;
            AdminLogger.getInstance().log("Terminal Health Checker was configured with timeout: " + timeout + " and interval: " + interval, LogLevel.LEVEL_INFO);
            return true;

        }

        return false;

    }

    public static void startTerminalHealthCheck(TerminalBase terminal, TerminalBase.TerminalHealthListener listener) {
        if (CHECKER_INTERVAL > CHECKER_TIMEOUT && CHECKER_INTERVAL >= MINIMUN_CHECKER_INTERVAL && CHECKER_TIMEOUT >= MINIMUN_CHECKER_TIMEOUT) {

            if (!isValidTerminal(terminal)) {
                AdminLogger.getInstance().log("Terminal settings missing.", LogLevel.LEVEL_INFO);
                if (listener != null) {
                    listener.onError(CoreError.SETTINGS_MISSING);
                }

            } else {
                // A terminal already in offline mode blocks the start, and no checker is created.
                if (terminal.getOfflineMode()) {
                    AdminLogger.getInstance().log("Terminal was manually set to offline mode. Please turn the offline mode off and try again.", LogLevel.LEVEL_INFO);
                    if (listener != null) {
                        listener.onError(CoreError.CHECKER_NOT_STARTED_OR_TERMINAL_MANUALLY_SET_TO_OFFLINE);
                    }


                } else {
                    // The old timer is cancelled before its reference is overwritten, so its
                    // background thread does not keep polling unreachable.
                    if (checker != null && checker.isChecking) {
                        checker.stopTerminalHealthCheck();
                    }
                    // The URL is captured here, and each timer run compares the terminal's current
                    // URL against this copy.
                    checker = new TerminalHealthChecker(terminal.getTerminalUrl(), terminal);
                    checker.startTerminalHealthCheck(CHECKER_TIMEOUT, CHECKER_INTERVAL);
                    AdminLogger.getInstance().log("Started checking terminal ", LogLevel.LEVEL_INFO);
                    if (listener != null) {
                        listener.onHealthCheckStarted();
                    }
                }

            }
        } else {
            AdminLogger.getInstance().log("Terminal Health Checker has wrong configuration. Please check its timeout/terminal and try again.", LogLevel.LEVEL_INFO);
            if (listener != null) {
                listener.onError(CoreError.INCORRECT_CHECKER_TIMEOUT_OR_INTERVAL);
            }
        }
    }

    public static void stopTerminalHealthCheck(TerminalBase terminal, TerminalBase.TerminalHealthListener listener) {
        if (!isValidTerminal(terminal)) {
            if (listener != null) {
                listener.onError(CoreError.SETTINGS_MISSING);
            }

        } else {
            // If no checker was ever created, nothing is logged and the listener gets no callback.
            if (checker != null) {
                if (!checker.isChecking) {

                    AdminLogger.getInstance().log("Terminal Health Checker not started ", LogLevel.LEVEL_INFO);
                    if (listener != null) {
                        listener.onError(CoreError.CHECKER_NOT_STARTED_OR_TERMINAL_MANUALLY_SET_TO_OFFLINE);
                    }

                } else if (checker != null) {
                    checker.stopTerminalHealthCheck();
                    AdminLogger.getInstance().log("Stopped checking terminal ", LogLevel.LEVEL_INFO);
                    if (listener != null) {
                        listener.onHealthCheckStopped();
                    }

                }
            }
        }
    }


    public static boolean isTerminalBeingChecked(TerminalBase terminal) {
        if (isValidTerminal(terminal) && checker != null && checker.isChecking) {
            return true;
        } else {
            return false;
        }
    }


    /**
     * The terminal must be non-null because it is dereferenced at once; a URL of only whitespace
     * counts as missing.
     */
    private static boolean isValidTerminal(TerminalBase terminal) {
        if (terminal.getSettings() == null) {
            AdminLogger.getInstance().log("Terminal not valid - Retrieve terminal settings and try again", LogLevel.LEVEL_INFO);
            return false;
        }

        if (terminal.getTerminalUrl() == null || terminal.getTerminalUrl().trim().equals("")) {
            AdminLogger.getInstance().log("Terminal not valid - Check terminal URL and try again", LogLevel.LEVEL_INFO);
            return false;
        }

        return true;
    }

    private static class TerminalHealthChecker {
        private Timer healthTimer;
        /**
         * Set true on start and false on stop; the static methods read it to decide whether a
         * check is running.
         */
        boolean isChecking;
        public TerminalBase terminal;
        String baseUrl;

        TerminalHealthChecker(String baseUrl, TerminalBase terminal) {
            this.terminal = terminal;
            this.baseUrl = baseUrl;
        }


        void startTerminalHealthCheck(int timeout, int interval) {

            isChecking = true;
            AdminLogger.getInstance().log("Terminal Health Checker started successfully. Timeout: " + timeout + " and interval: " + interval, LogLevel.LEVEL_INFO);
            healthTimer = new Timer();
            // A delay of 0 runs the first check at once, then repeats every interval on the
            // Timer's own thread, with each run timed from when the previous one actually ran.
            healthTimer.schedule(new TimerTask() {
                @Override
                public void run() {

                    // The request goes out before the URL comparison, so after a URL change one
                    // request still reaches the old address and its result is discarded.
                    boolean isTerminalOnline = RestConnector.healthCheck(baseUrl, timeout);
                    if (!terminal.getTerminalUrl().equals(baseUrl)) {
                        AdminLogger.getInstance().log("Terminal changed its URL. Stopping.", LogLevel.LEVEL_INFO);
                        stopChecker();
                    } else {
                        if (!isTerminalOnline) {
                            // Each run writes the flag in both directions, so one successful check
                            // after a failure puts the terminal back online.
                            terminal.setOffline(true);
                            AdminLogger.getInstance().log("Server " + baseUrl + " is not responding. Terminal  was automatically set to offline mode", LogLevel.LEVEL_INFO);
                        } else {
                            terminal.setOffline(false);
                            AdminLogger.getInstance().log("Terminal is online", LogLevel.LEVEL_INFO);
                        }
                    }
                }
            }, 0, interval);
        }

        void stopTerminalHealthCheck() {
            stopChecker();
        }

        private void stopChecker() {
            isChecking = false;
            // Cancelling from inside the running task lets the current run finish and stops all
            // later runs; the field is then cleared.
            healthTimer.cancel();
            healthTimer = null;
        }


    }
}
