package com.weldazo.util.bo;

/**
 * The usage counter and the action on it that AT_IMETER sends.
 */
public class UsageBO {

    private String m_strCounter;

    private String m_strMode;

    public UsageBO(String counter, String mode) {
        m_strCounter = counter;
        m_strMode = mode;
    }

    public String getCounter() {
        return m_strCounter;
    }

    public String getMode() {
        return m_strMode;
    }
}
