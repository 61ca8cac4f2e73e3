/*
 * Keeps a name and value pair of strings, both fixed in the constructor and returned unchanged;
 * null is stored as given.
 */
package com.weldazo.cif.bo;

/**
 * An IP parameter and its value (AT_IHIP).
 */
public class IPConfig {

    private String m_strParameter;

    private String m_strValue;

    public IPConfig(String parameter, String value) {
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
