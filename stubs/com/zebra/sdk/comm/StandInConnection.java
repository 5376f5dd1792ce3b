// Stand-in for the Zebra Link-OS SDK (a device we can't have), written from the app's callers.
package com.zebra.sdk.comm;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The printer behind both connection kinds. Everything the app sends is appended to the file named
 * by the system property zebra.output (default target/zebra-output.bin). The printer answers the
 * host identification (~HI) and the device.languages getvar, and keeps the language set with
 * setvar for its address.
 */
abstract class StandInConnection implements Connection {
    static final String OUTPUT_PROPERTY = "zebra.output";
    static final String DEFAULT_OUTPUT = "target/zebra-output.bin";
    static final String MODEL = "ZQ320";
    static final String DEFAULT_LANGUAGE = "line_print";

    private static final Pattern GETVAR_LANGUAGES = Pattern.compile("getvar\\s+\"device\\.languages\"");
    private static final Pattern SETVAR_LANGUAGES = Pattern.compile("setvar\\s+\"device\\.languages\"\\s+\"(.*)\"", Pattern.DOTALL);

    /** The language each printer address is set to, for as long as this process runs. */
    private static final Map<String, String> LANGUAGES = new HashMap<>();

    private final String address;
    private OutputStream output;

    StandInConnection(String address) {
        this.address = address;
    }

    @Override
    public synchronized void open() throws ConnectionException {
        if (address == null || address.isEmpty()) {
            throw new ConnectionException("No printer address");
        }
        if (output != null) {
            return;
        }
        final File file = new File(System.getProperty(OUTPUT_PROPERTY, DEFAULT_OUTPUT));
        final File parent = file.getAbsoluteFile().getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        try {
            output = new FileOutputStream(file, true);
        } catch (IOException e) {
            throw new ConnectionException("Unable to open the connection to " + address, e);
        }
    }

    @Override
    public synchronized void close() throws ConnectionException {
        if (output == null) {
            return;
        }
        try {
            output.close();
        } catch (IOException e) {
            throw new ConnectionException("Unable to close the connection to " + address, e);
        } finally {
            output = null;
        }
    }

    @Override
    public synchronized boolean isConnected() {
        return output != null;
    }

    @Override
    public synchronized void write(byte[] data) throws ConnectionException {
        if (output == null) {
            throw new ConnectionException("The connection to " + address + " is not open");
        }
        if (data == null) {
            return;
        }
        try {
            output.write(data);
            output.flush();
        } catch (IOException e) {
            throw new ConnectionException("Unable to write to " + address, e);
        }
        onCommand(new String(data, StandardCharsets.UTF_8));
    }

    @Override
    public synchronized byte[] sendAndWaitForResponse(byte[] data, int initialResponseTimeout,
                                                      int responseCompletionTimeout, String terminator)
            throws ConnectionException {
        write(data);
        final String command = data == null ? "" : new String(data, StandardCharsets.UTF_8);
        String answer = "";
        if (command.trim().startsWith("~HI")) {
            // Model, firmware, dots per millimetre and memory, between STX and ETX.
            answer = "\u0002" + MODEL + ",V85.20.19Z,8,8192KB\u0003";
        } else if (GETVAR_LANGUAGES.matcher(command).find()) {
            answer = "\"" + getLanguage() + "\"";
        }
        if (terminator != null) {
            answer += terminator;
        }
        return answer.getBytes(StandardCharsets.UTF_8);
    }

    private void onCommand(String command) {
        final Matcher matcher = SETVAR_LANGUAGES.matcher(command);
        if (matcher.find()) {
            String language = matcher.group(1).trim();
            // A value sent back as it was read may still carry the printer's own quotes.
            while (language.length() >= 2 && language.startsWith("\"") && language.endsWith("\"")) {
                language = language.substring(1, language.length() - 1).trim();
            }
            synchronized (LANGUAGES) {
                LANGUAGES.put(address, language);
            }
        }
    }

    private String getLanguage() {
        synchronized (LANGUAGES) {
            final String language = LANGUAGES.get(address);
            return language == null ? DEFAULT_LANGUAGE : language;
        }
    }
}
