package com.weldazo.startup.bo;

/**
 * The functionality level and reset flag that AT+CFUN sets.
 */
public class ResetBO {

    private String m_strFunctionality;

    private String m_strResetParameter;

    public ResetBO(String functionality, String resetParameter) {
        m_strFunctionality = functionality;
        m_strResetParameter = resetParameter;
    }

    public String getFunctionality() {
        return m_strFunctionality;
    }

    public String getResetParameter() {
        return m_strResetParameter;
    }
}
