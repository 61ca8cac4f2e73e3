package com.weldazo.cnm.bo;

/**
 * The packet domain attach state of AT+CGATT.
 */
public class CGATTInfo {

    private String m_strStatus;

    public CGATTInfo(String status) {
        m_strStatus = status;
    }

    public String getStatus() {
        return m_strStatus;
    }
}
