package com.weldazo.sms.service;

import com.weldazo.log.service.LogController;
import com.weldazo.messaging.service.MessageController;

/**
 * Reports SMS failures: the text of the code goes to the log as an error.
 */
public class SMSErrorHandler {

    public void handleSystemException(String code, String extra) {
        LogController.getLogController().addLogMsg("sms", "error", code + ": " + MessageController.getMessage(code) + " " + extra);
    }
}
