/*
 * Fixes the PDP type and APN name in the constructor. PD1 and PD2 start as null and are filled
 * only through their setters.
 */
package com.weldazo.cnm.bo;

/**
 * The default connection parameters of AT_IHDEFCNT; PD1 and PD2 are set for set mode.
 */
public class IHDEFCNTInfo {

    private String m_strPDPType;

    private String m_strAPNName;

    /**
     * Stays null until setPD1 is called, so getPD1 returns null before that.
     */
    private String m_strPD1;

    private String m_strPD2;

    public IHDEFCNTInfo(String pdpType, String apnName) {
        m_strPDPType = pdpType;
        m_strAPNName = apnName;
    }

    public String getPDPType() {
        return m_strPDPType;
    }

    public String getAPNName() {
        return m_strAPNName;
    }

    public String getPD1() {
        return m_strPD1;
    }

    public void setPD1(String pd1) {
        m_strPD1 = pd1;
    }

    public String getPD2() {
        return m_strPD2;
    }

    public void setPD2(String pd2) {
        m_strPD2 = pd2;
    }
}
