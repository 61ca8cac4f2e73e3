package com.weldazo.telephony.bo;

/**
 * One call waiting entry of AT+CCWA; show and mode are set for set mode.
 */
public class CCWAInfo {

    private String m_strStatus;

    private String m_strClassX;

    private String m_strShow;

    private String m_strMode;

    public CCWAInfo(String status, String classX) {
        m_strStatus = status;
        m_strClassX = classX;
    }

    public String getStatus() {
        return m_strStatus;
    }

    public String getClassX() {
        return m_strClassX;
    }

    public String getShow() {
        return m_strShow;
    }

    public void setShow(String show) {
        m_strShow = show;
    }

    public String getMode() {
        return m_strMode;
    }

    public void setMode(String mode) {
        m_strMode = mode;
    }
}
