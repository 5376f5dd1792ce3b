/*
 * Unchecked exception whose message is always the fixed text about failing to save data to the
 * database.
 */
package com.dalmelio.api.exceptions;

public class DatabaseException extends RuntimeException {
    public DatabaseException() {
        super("Couldn't save data in database");
    }
}
