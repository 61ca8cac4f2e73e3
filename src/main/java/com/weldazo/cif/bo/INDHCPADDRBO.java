/*
 * Carries the four pool addresses as strings, assigned once in the constructor and exposed
 * unchanged.
 */
package com.weldazo.cif.bo;

/**
 * The DHCP address pool of AT_INDHCPADDR: start and end address, mask and gateway.
 */
public class INDHCPADDRBO {

    private String m_strSartAddr;

    private String m_strEndAddr;

    private String m_strMaskAddr;

    private String m_strGWAddr;

    /**
     * Arguments follow the order start, end, mask, gateway; swapping two strings still compiles
     * but stores them under the wrong getter.
     */
    public INDHCPADDRBO(String sartAddr, String endAddr, String maskAddr, String gwAddr) {
        m_strSartAddr = sartAddr;
        m_strEndAddr = endAddr;
        m_strMaskAddr = maskAddr;
        m_strGWAddr = gwAddr;
    }

    public String getSartAddr() {
        return m_strSartAddr;
    }

    public String getEndAddr() {
        return m_strEndAddr;
    }

    public String getMaskAddr() {
        return m_strMaskAddr;
    }

    public String getGWAddr() {
        return m_strGWAddr;
    }
}
