package com.weldazo.sms.service;

/**
 * SMS settings learnt from the terminal: whether status reports are routed (AT+CNMI).
 */
public class SettingsManager {

    private static boolean m_bStatusReportFlag;

    public static void setStatusReportFlag(boolean statusReportFlag) {
        m_bStatusReportFlag = statusReportFlag;
    }

    public static boolean getStatusReportFlag() {
        return m_bStatusReportFlag;
    }
}
