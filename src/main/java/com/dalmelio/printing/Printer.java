package com.dalmelio.printing;

import com.dalmelio.data.model.Invoice;

public interface Printer {
    // Make any initial connections needed to verify the configuration.
    boolean verifyConnection() throws PrintingException;

    // Release any held connections.
    boolean disconnect();

    /**
     * Reports the connection state only. Unlike verifyConnection, it declares no
     * PrintingException.
     */
    boolean isConnected();

    // Print the given invoice.
    void printInvoice(Invoice invoice) throws PrintingException;
}
