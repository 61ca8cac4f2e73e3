package com.weldazo.messaging.service;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import com.weldazo.log.service.LogController;

/**
 * The text for an error code, from the messages resource.
 */
public class MessageController {

    private static final Properties m_messages = new Properties();

    static {
        try (InputStream in = MessageController.class.getResourceAsStream("/com/weldazo/messaging/messages.properties")) {
            if (in != null) {
                m_messages.load(in);
            }
        }
        catch (IOException e) {
            LogController.addLogMsg("messaging", "error", "messages not loaded: " + e);
        }
    }

    /**
     * Returns the text for the code, or the code itself when the resource has none.
     */
    public static String getMessage(String code) {
        return m_messages.getProperty(code, code);
    }
}
