package com.weldazo.startup.bo;

/**
 * The network registration report mode that AT+CREG sets.
 */
public class CREGInfo {

    private String m_strMode;

    public CREGInfo(String mode) {
        m_strMode = mode;
    }

    public String getMode() {
        return m_strMode;
    }
}
