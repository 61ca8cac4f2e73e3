package com.weldazo.cnm.bo;

/**
 * The effective data rate report of AT_IXTREAM: its status and interval.
 */
public class EffectiveDataRate {

    private String m_strStatus;

    private String m_strInterval;

    public String getStatus() {
        return m_strStatus;
    }

    public void setStatus(String status) {
        m_strStatus = status;
    }

    public String getInterval() {
        return m_strInterval;
    }

    public void setInterval(String interval) {
        m_strInterval = interval;
    }
}
