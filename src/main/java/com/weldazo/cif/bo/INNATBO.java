package com.weldazo.cif.bo;

/**
 * The NAT mode that AT_INNAT sets.
 */
public class INNATBO {

    private String m_strMode;

    public INNATBO(String mode) {
        m_strMode = mode;
    }

    public String getMode() {
        return m_strMode;
    }
}
