/*
 * Unchecked exception that passes its error text to RuntimeException as the message.
 */
package com.dalmelio.api.exceptions;

public class APIException extends RuntimeException {
    public APIException(String error) {
        super(error);
    }
}
