package com.weldazo.sms.bo;

/**
 * A decoded SMS PDU (TS 23.040): SMS-DELIVER, stored SMS-SUBMIT or SMS-STATUS-REPORT. The address is the sender's, the destination's or the recipient's; reference, discharge time and status are those of a SUBMIT or status report.
 */
public class MessagePDU {

    private String m_strSenderAddress;

    private String m_strSenderName;

    private String m_strSCTS;

    private String m_strUserData;

    private String m_strMessageReference;

    private String m_strDischargeTime;

    private String m_strStatus;

    public MessagePDU(String senderAddress, String senderName, String scts, String userData, String messageReference, String dischargeTime, String status) {
        m_strSenderAddress = senderAddress;
        m_strSenderName = senderName;
        m_strSCTS = scts;
        m_strUserData = userData;
        m_strMessageReference = messageReference;
        m_strDischargeTime = dischargeTime;
        m_strStatus = status;
    }

    public String getSenderAddress() {
        return m_strSenderAddress;
    }

    public String getSenderName() {
        return m_strSenderName;
    }

    public String getSCTS() {
        return m_strSCTS;
    }

    public String getUserData() {
        return m_strUserData;
    }

    public String getMessageReference() {
        return m_strMessageReference;
    }

    public String getDischargeTime() {
        return m_strDischargeTime;
    }

    public String getStatus() {
        return m_strStatus;
    }
}
