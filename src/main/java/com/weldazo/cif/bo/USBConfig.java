package com.weldazo.cif.bo;

/**
 * The USB mode of AT_INUSB.
 */
public class USBConfig {

    private String m_strMode;

    public USBConfig(String mode) {
        m_strMode = mode;
    }

    public String getMode() {
        return m_strMode;
    }
}
