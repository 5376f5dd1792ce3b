/*
 * Unchecked exception whose message is always the fixed text saying an API call returned no
 * results.
 */
package com.dalmelio.api.exceptions;

public class NoResultsException extends RuntimeException {
    public NoResultsException() {
        super("No results were returned by executing API call.");
    }
}
