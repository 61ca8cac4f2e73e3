package com.weldazo.cif.bo;

/**
 * The local IP address and the connection mode with its automatic context setting (AT_IALOCALIPADDR, AT_IASETMODE).
 */
public class ConfigInfoBO {

    private int m_nStatus;

    private String m_strAutoContextValue;

    private String m_strIPAddress;

    public ConfigInfoBO(int status, String autoContextValue, String ipAddress) {
        m_nStatus = status;
        m_strAutoContextValue = autoContextValue;
        m_strIPAddress = ipAddress;
    }

    public int getStatus() {
        return m_nStatus;
    }

    public String autoContextValue() {
        return m_strAutoContextValue;
    }

    public String getIPAddress() {
        return m_strIPAddress;
    }
}
