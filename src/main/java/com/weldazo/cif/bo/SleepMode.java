package com.weldazo.cif.bo;

/**
 * The sleep mode of the terminal (AT_ISLEEP): mode, idle time and condition.
 */
public class SleepMode {

    private String m_strMode;

    private String m_strIdleTime;

    private String m_strCondition;

    public SleepMode(String mode, String idleTime, String condition) {
        m_strMode = mode;
        m_strIdleTime = idleTime;
        m_strCondition = condition;
    }

    public String getMode() {
        return m_strMode;
    }

    public String getIdleTime() {
        return m_strIdleTime;
    }

    public String getCondition() {
        return m_strCondition;
    }
}
