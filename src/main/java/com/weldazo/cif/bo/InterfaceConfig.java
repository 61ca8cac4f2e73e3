package com.weldazo.cif.bo;

/**
 * An interface of the terminal and its status (AT_INIS, AT_IACLID).
 */
public class InterfaceConfig {

    private String m_strInterfaceName;

    private String m_strStatus;

    public InterfaceConfig(String interfaceName, String status) {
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
