package com.weldazo.telephony.bo;

/**
 * One current call listed by AT+CLCC.
 */
public class CurrentCallInfo {

    private int m_nIndex;

    private int m_nDir;

    private int m_nStat;

    private int m_nMode;

    private int m_nMpty;

    private String m_strNumber;

    private int m_nType;

    private String m_strAlpha;

    private String m_strPriority;

    public CurrentCallInfo(int index, int dir, int stat, int mode, int mpty, String number, int type, String alpha, String priority) {
        m_nIndex = index;
        m_nDir = dir;
        m_nStat = stat;
        m_nMode = mode;
        m_nMpty = mpty;
        m_strNumber = number;
        m_nType = type;
        m_strAlpha = alpha;
        m_strPriority = priority;
    }

    public int getIndex() {
        return m_nIndex;
    }

    public int getDir() {
        return m_nDir;
    }

    public int getStat() {
        return m_nStat;
    }

    public int getMode() {
        return m_nMode;
    }

    public int getMpty() {
        return m_nMpty;
    }

    public String getNumber() {
        return m_strNumber;
    }

    public int getType() {
        return m_nType;
    }

    public String getAlpha() {
        return m_strAlpha;
    }

    public String getPriority() {
        return m_strPriority;
    }
}
