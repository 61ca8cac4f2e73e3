package com.weldazo.telephony.bo;

/**
 * One call forwarding entry of AT+CCFC; reason and mode are set for set mode.
 */
public class CCFCInfo {

    private String m_strStatus;

    private String m_strClassX;

    private String m_strNumber;

    private String m_strType;

    private String m_strSubAddr;

    private String m_strSaType;

    private String m_strTime;

    private String m_strReason;

    private String m_strMode;

    public CCFCInfo(String status, String classX, String number, String type, String subAddr, String saType, String time) {
        m_strStatus = status;
        m_strClassX = classX;
        m_strNumber = number;
        m_strType = type;
        m_strSubAddr = subAddr;
        m_strSaType = saType;
        m_strTime = time;
    }

    public String getStatus() {
        return m_strStatus;
    }

    public String getClassX() {
        return m_strClassX;
    }

    public String getNumber() {
        return m_strNumber;
    }

    public String getType() {
        return m_strType;
    }

    public String getSubAddr() {
        return m_strSubAddr;
    }

    public String getSaType() {
        return m_strSaType;
    }

    public String getTime() {
        return m_strTime;
    }

    public String getReason() {
        return m_strReason;
    }

    public void setReason(String reason) {
        m_strReason = reason;
    }

    public String getMode() {
        return m_strMode;
    }

    public void setMode(String mode) {
        m_strMode = mode;
    }
}
