// Stand-in for the Zebra Link-OS SDK (a device we can't have), written from the app's callers.
package com.zebra.sdk.printer;

import com.zebra.sdk.comm.Connection;
import com.zebra.sdk.comm.ConnectionException;
import com.zebra.sdk.graphics.ZebraImageI;
import com.zebra.sdk.graphics.internal.ZebraImageAndroid;

import java.nio.charset.StandardCharsets;

/** Builds the printer for a connection. */
public class ZebraPrinterFactory {
    private ZebraPrinterFactory() {
    }

    public static ZebraPrinter getInstance(PrinterLanguage language, Connection connection) throws ConnectionException {
        if (connection == null || !connection.isConnected()) {
            throw new ConnectionException("The connection is not open");
        }
        return new ConnectedPrinter(language, connection);
    }

    private static final class ConnectedPrinter implements ZebraPrinter {
        private final PrinterLanguage language;
        private final Connection connection;

        ConnectedPrinter(PrinterLanguage language, Connection connection) {
            this.language = language;
            this.connection = connection;
        }

        @Override
        public PrinterLanguage getPrinterControlLanguage() {
            return language;
        }

        @Override
        public PrinterStatus getCurrentStatus() throws ConnectionException {
            // Unlike the Link-OS SDK, whose getCurrentStatus asks the printer over the connection,
            // this stub writes and reads nothing and only checks that the connection is still
            // open.
            if (!connection.isConnected()) {
                throw new ConnectionException("The connection is not open");
            }
            // The stand-in printer has paper, a closed head and no pending job.
            return new PrinterStatus(true);
        }

        @Override
        public void printImage(ZebraImageI image, int x, int y, int width, int height, boolean insideFormat)
                throws ConnectionException {
            if (!(image instanceof ZebraImageAndroid)) {
                throw new ConnectionException("Unknown image");
            }
            final String field = "^FO" + x + "," + y + ((ZebraImageAndroid) image).toGraphicField(width, height) + "^FS";
            final String zpl = insideFormat ? field : "^XA" + field + "^XZ";
            connection.write(zpl.getBytes(StandardCharsets.US_ASCII));
        }
    }
}
