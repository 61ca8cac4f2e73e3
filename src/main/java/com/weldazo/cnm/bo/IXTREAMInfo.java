package com.weldazo.cnm.bo;

/**
 * The effective data rate reporting mode that AT_IXTREAM sets.
 */
public class IXTREAMInfo {

    private String m_strMode;

    public IXTREAMInfo(String mode) {
        m_strMode = mode;
    }

    public String getMode() {
        return m_strMode;
    }
}
