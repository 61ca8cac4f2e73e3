package com.weldazo.util.bo;

/**
 * The restricted SIM access that AT+CRSM sends: command, file, P1, P2 and P3 (P1 or P2 of -1 is left out).
 */
public class UtilBO {

    private String m_strCommand;

    private int m_nLocation;

    private int m_nP1;

    private int m_nP2;

    private int m_nP3;

    public UtilBO(String command, int location, int p1, int p2, int p3) {
        m_strCommand = command;
        m_nLocation = location;
        m_nP1 = p1;
        m_nP2 = p2;
        m_nP3 = p3;
    }

    public String getCommand() {
        return m_strCommand;
    }

    public int getLocation() {
        return m_nLocation;
    }

    public int getP1() {
        return m_nP1;
    }

    public int getP2() {
        return m_nP2;
    }

    public int getP3() {
        return m_nP3;
    }
}
