package com.weldazo.telephony.bo;

/**
 * One subscriber number listed by AT+CNUM.
 */
public class CNUMInfo {

    private String m_strAlpha;

    private String m_strNumber;

    private String m_strType;

    private String m_strSpeed;

    private String m_strService;

    private String m_strItc;

    public CNUMInfo(String alpha, String number, String type, String speed, String service, String itc) {
        m_strAlpha = alpha;
        m_strNumber = number;
        m_strType = type;
        m_strSpeed = speed;
        m_strService = service;
        m_strItc = itc;
    }

    public String getAlpha() {
        return m_strAlpha;
    }

    public String getNumber() {
        return m_strNumber;
    }

    public String getType() {
        return m_strType;
    }

    public String getSpeed() {
        return m_strSpeed;
    }

    public String getService() {
        return m_strService;
    }

    public String getItc() {
        return m_strItc;
    }
}
