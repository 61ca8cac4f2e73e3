package com.weldazo.cif.bo;

/**
 * A start-up or setting parameter and its value (AT_IHINIT, AT_IHSET).
 */
public class InitConfig {

    private String m_strParameter;

    private String m_strValue;

    public InitConfig(String parameter, String value) {
        m_strParameter = parameter;
        m_strValue = value;
    }

    public String getParameter() {
        return m_strParameter;
    }

    public String getValue() {
        return m_strValue;
    }
}
