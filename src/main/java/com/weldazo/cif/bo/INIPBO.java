/*
 * Stores the address, mask and gateway as strings set once in the constructor; no format is
 * checked.
 */
package com.weldazo.cif.bo;

/**
 * The IP address, mask and gateway of AT_INIP.
 */
public class INIPBO {

    private String m_strIPAddress;

    private String m_strMaskAddress;

    private String m_strGWAddress;

    /**
     * Argument order is address, mask, gateway.
     */
    public INIPBO(String ipAddress, String maskAddress, String gwAddress) {
        m_strIPAddress = ipAddress;
        m_strMaskAddress = maskAddress;
        m_strGWAddress = gwAddress;
    }

    public String getIPAddress() {
        return m_strIPAddress;
    }

    public String getMaskAddress() {
        return m_strMaskAddress;
    }

    public String getGWAddress() {
        return m_strGWAddress;
    }
}
