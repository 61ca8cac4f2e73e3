package com.weldazo.security.service;

import com.weldazo.security.bo.SessionInfo;

/**
 * Holds the login session of the application; the application sets it after login.
 */
public class SecurityManager {

    private static final SecurityManager m_securityManager = new SecurityManager();

    private SessionInfo m_sessionInfo;

    public static SecurityManager getSecurityManager() {
        return m_securityManager;
    }

    public SessionInfo getSessionInfo() {
        return m_sessionInfo;
    }

    public void setSessionInfo(SessionInfo sessionInfo) {
        m_sessionInfo = sessionInfo;
    }
}
