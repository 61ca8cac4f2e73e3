package com.weldazo.log.service;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * The application's log: messages go to java.util.logging.
 */
public class LogController {

    private static final LogController m_logController = new LogController();

    private static final Logger m_logger = Logger.getLogger("com.weldazo");

    public static LogController getLogController() {
        return m_logController;
    }

    /**
     * Category "debug" logs at FINE, level "error" at SEVERE, everything else at INFO.
     */
    public static void addLogMsg(String category, String level, String message) {
        Level logLevel = Level.INFO;
        if ("error".equalsIgnoreCase(level)) {
            logLevel = Level.SEVERE;
        }
        else if ("debug".equalsIgnoreCase(category)) {
            logLevel = Level.FINE;
        }
        m_logger.log(logLevel, category + ": " + message);
    }
}
