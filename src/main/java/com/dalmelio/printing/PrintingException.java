/*
 * Checked exception that carries a message about a printer failure.
 */
package com.dalmelio.printing;

public class PrintingException extends Exception {

    private static final long serialVersionUID = 4356740343285516507L;

    public PrintingException(String msg) {
        super(msg);
    }
}
