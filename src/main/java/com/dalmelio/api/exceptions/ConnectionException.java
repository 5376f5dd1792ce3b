/*
 * Unchecked exception with no constructor arguments, so it carries no message or cause.
 */
package com.dalmelio.api.exceptions;

public class ConnectionException extends RuntimeException {
}
