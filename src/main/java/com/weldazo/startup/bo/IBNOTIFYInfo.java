package com.weldazo.startup.bo;

/**
 * A Bluetooth notification code and whether it is reported, as AT_IBNOTIFY sets them.
 */
public class IBNOTIFYInfo {

    private String m_strCode;

    private String m_strStatus;

    public IBNOTIFYInfo(String code, String status) {
        m_strCode = code;
        m_strStatus = status;
    }

    public String getCode() {
        return m_strCode;
    }

    public String getStatus() {
        return m_strStatus;
    }
}
