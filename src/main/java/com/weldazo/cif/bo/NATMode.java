package com.weldazo.cif.bo;

/**
 * The NAT status of one interface that AT_ITNAT sets.
 */
public class NATMode {

    private String m_strInterfaceName;

    private String m_strStatus;

    public NATMode(String interfaceName, String status) {
        m_strInterfaceName = interfaceName;
        m_strStatus = status;
    }

    public String getInterface() {
        return m_strInterfaceName;
    }

    public String getStatus() {
        return m_strStatus;
    }
}
