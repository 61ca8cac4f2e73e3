package com.weldazo.telephony.bo;

/**
 * The supplementary service notification flags that AT+CSSN sets.
 */
public class CSSNInfo {

    private String m_strCssiStatus;

    private String m_strCssuStatus;

    public CSSNInfo(String cssiStatus, String cssuStatus) {
        m_strCssiStatus = cssiStatus;
        m_strCssuStatus = cssuStatus;
    }

    public String getCSSIStatus() {
        return m_strCssiStatus;
    }

    public String getCSSUStatus() {
        return m_strCssuStatus;
    }
}
