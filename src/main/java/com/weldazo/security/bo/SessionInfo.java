package com.weldazo.security.bo;

/**
 * The login session: the connection to the terminal and the terminal's maker and brand.
 */
public class SessionInfo {

    private String m_strConnectionName;

    private String m_strUTName;

    private String m_strBrandName;

    public SessionInfo(String connectionName, String utName, String brandName) {
        m_strConnectionName = connectionName;
        m_strUTName = utName;
        m_strBrandName = brandName;
    }

    public String getConnectionName() {
        return m_strConnectionName;
    }

    public String getUTName() {
        return m_strUTName;
    }

    public String getBrandName() {
        return m_strBrandName;
    }
}
