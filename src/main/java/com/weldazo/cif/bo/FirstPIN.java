package com.weldazo.cif.bo;

/**
 * The PIN check status and the old and new PIN of AT_ITPIN.
 */
public class FirstPIN {

    private String m_strStatus;

    private String m_strOldPIN;

    private String m_strNewPIN;

    public FirstPIN(String status, String oldPIN, String newPIN) {
        m_strStatus = status;
        m_strOldPIN = oldPIN;
        m_strNewPIN = newPIN;
    }

    public String getStatus() {
        return m_strStatus;
    }

    public String getOldPIN() {
        return m_strOldPIN;
    }

    public String getNewPIN() {
        return m_strNewPIN;
    }
}
