package com.weldazo.startup.bo;

/**
 * The battery charge reported by AT+CBC.
 */
public class CBCInfo {

    private String m_strStatus;

    private String m_strLevel;

    private String m_strBatteryStatus;

    public CBCInfo(String status, String level, String batteryStatus) {
        m_strStatus = status;
        m_strLevel = level;
        m_strBatteryStatus = batteryStatus;
    }

    public CBCInfo(String status, String level) {
        m_strStatus = status;
        m_strLevel = level;
    }

    public String getStatus() {
        return m_strStatus;
    }

    public String getLevel() {
        return m_strLevel;
    }

    public String getBatteryStatus() {
        return m_strBatteryStatus;
    }
}
