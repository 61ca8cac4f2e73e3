package com.weldazo.sms.exception;

/**
 * An SMS failure inside the system; the message is the error code.
 */
public class SMSSystemException extends Exception {

    public SMSSystemException(String errorCode) {
        super(errorCode);
    }
}
