package com.weldazo.telephony.bo;

/**
 * One facility lock entry of AT+CLCK; facility, mode and password are set for set mode.
 */
public class CLCKInfo {

    private String m_strStatus;

    private String m_strClassX;

    private String m_strFacility;

    private String m_strMode;

    private String m_strPassword;

    public CLCKInfo(String status, String classX) {
        m_strStatus = status;
        m_strClassX = classX;
    }

    public String getStatus() {
        return m_strStatus;
    }

    public String getClassX() {
        return m_strClassX;
    }

    public String getFacility() {
        return m_strFacility;
    }

    public void setFacility(String facility) {
        m_strFacility = facility;
    }

    public String getMode() {
        return m_strMode;
    }

    public void setMode(String mode) {
        m_strMode = mode;
    }

    public String getPassword() {
        return m_strPassword;
    }

    public void setPassword(String password) {
        m_strPassword = password;
    }
}
