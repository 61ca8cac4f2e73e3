package com.weldazo.cnm.bo;

/**
 * A default APN profile of AT_IHDEFAPN: name, user and password; the flag marks the terminal's default.
 */
public class APN {

    private String m_strApnName;

    private String m_strUserName;

    private String m_strUserPassword;

    private boolean m_bDefaultAPN;

    public APN(String apnName, String userName, String userPassword, boolean defaultAPN) {
        m_strApnName = apnName;
        m_strUserName = userName;
        m_strUserPassword = userPassword;
        m_bDefaultAPN = defaultAPN;
    }

    public String getApnName() {
        return m_strApnName;
    }

    public String getUserName() {
        return m_strUserName;
    }

    public String getUserPassword() {
        return m_strUserPassword;
    }

    public boolean isDefaultAPN() {
        return m_bDefaultAPN;
    }
}
