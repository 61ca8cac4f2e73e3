/*
 * Holds the five Bluetooth interface values as strings fixed at construction, with no setters, and
 * returns them unchanged through its getters.
 */
package com.weldazo.cif.bo;

/**
 * The Bluetooth interface settings of AT_IBTIF.
 */
public class BTConfig {

    private String m_strStatus;

    private String m_strDiscoverMode;

    private String m_strSecurityMode;

    private String m_strName;

    private String m_strPasskey;

    /**
     * Takes the values in the order status, discover mode, security mode, name, passkey; nothing
     * is checked, so null or empty strings are kept as given.
     */
    public BTConfig(String status, String discoverMode, String securityMode, String name, String passkey) {
        m_strStatus = status;
        m_strDiscoverMode = discoverMode;
        m_strSecurityMode = securityMode;
        m_strName = name;
        m_strPasskey = passkey;
    }

    public String getStatus() {
        return m_strStatus;
    }

    public String getDiscoverMode() {
        return m_strDiscoverMode;
    }

    public String getSecurityMode() {
        return m_strSecurityMode;
    }

    public String getName() {
        return m_strName;
    }

    public String getPasskey() {
        return m_strPasskey;
    }
}
