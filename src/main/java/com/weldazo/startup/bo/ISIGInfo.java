package com.weldazo.startup.bo;

/**
 * The signal strength reporting mode that AT_ISIG sets.
 */
public class ISIGInfo {

    private String m_strMode;

    public ISIGInfo(String mode) {
        m_strMode = mode;
    }

    public String getMode() {
        return m_strMode;
    }
}
