package com.weldazo.telephony.bo;

/**
 * The deflection target that AT+CTFR sends a call to.
 */
public class CallTransferInfo {

    private String m_strNumber;

    private int m_nType;

    private String m_strSubAddr;

    private int m_nSubType;

    public CallTransferInfo(String number, int type, String subAddr, int subType) {
        m_strNumber = number;
        m_nType = type;
        m_strSubAddr = subAddr;
        m_nSubType = subType;
    }

    public String getNumber() {
        return m_strNumber;
    }

    public int getType() {
        return m_nType;
    }

    public String getSubAddr() {
        return m_strSubAddr;
    }

    public int getSubType() {
        return m_nSubType;
    }
}
