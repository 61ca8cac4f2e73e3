package com.weldazo.commonlib;

/**
 * Shows a message to the user: written to standard error.
 */
public class MessageHandler {

    public static void displayMessage(String message) {
        System.err.println(message);
    }
}
