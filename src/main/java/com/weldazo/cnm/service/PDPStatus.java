package com.weldazo.cnm.service;

/**
 * The activation state of one PDP context (AT+CGACT, AT_IAPPPCONNECT); an empty context id stands for all contexts.
 */
public class PDPStatus {

    private String m_strStatus;

    private String m_strPrimaryPDPContextID;

    public PDPStatus(String status, String primaryPDPContextID) {
        m_strStatus = status;
        m_strPrimaryPDPContextID = primaryPDPContextID;
    }

    public String getStatus() {
        return m_strStatus;
    }

    public String getPrimaryPDPContextID() {
        return m_strPrimaryPDPContextID;
    }
}
