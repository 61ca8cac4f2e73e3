package com.weldazo.telephony.bo;

/**
 * The closed user group settings of AT+CCUG.
 */
public class CUGInfo {

    private String m_strStatus;

    private String m_strIndex;

    private String m_strInfo;

    public CUGInfo(String status, String index, String info) {
        m_strStatus = status;
        m_strIndex = index;
        m_strInfo = info;
    }

    public String getStatus() {
        return m_strStatus;
    }

    public String getCUGIndex() {
        return m_strIndex;
    }

    public String getInfo() {
        return m_strInfo;
    }
}
