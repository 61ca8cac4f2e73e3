package com.weldazo.cif.exception;

/**
 * The link to the user terminal failed.
 */
public class ConnectionException extends Exception {

    public ConnectionException(String message) {
        super(message);
    }
}
