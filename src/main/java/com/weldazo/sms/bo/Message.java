/*
 * Holds one SMS message as eight values fixed by the constructor, plus a decoded PDU that only the
 * setter fills in. The index is an int, so a caller must parse it from the reply, while every
 * other field is a string kept as given.
 */
package com.weldazo.sms.bo;

/**
 * One SMS message listed by AT+CMGL or read by AT+CMGR; a PDU-mode message also keeps its decoded PDU.
 */
public class Message {

    private int m_nIndex;

    private String m_strStatus;

    private String m_strAddress;

    private String m_strName;

    private String m_strTimeStamp;

    private String m_strStorage;

    private String m_strBoxType;

    private String m_strText;

    /**
     * Stays null unless a caller attaches a decoded PDU through the setter, because the
     * constructor never sets it.
     */
    private MessagePDU m_MessagePDU;

    public Message(int index, String status, String address, String name, String timeStamp, String storage, String boxType, String text) {
        m_nIndex = index;
        m_strStatus = status;
        m_strAddress = address;
        m_strName = name;
        m_strTimeStamp = timeStamp;
        m_strStorage = storage;
        m_strBoxType = boxType;
        m_strText = text;
    }

    public int getIndex() {
        return m_nIndex;
    }

    public String getStatus() {
        return m_strStatus;
    }

    public String getAddress() {
        return m_strAddress;
    }

    public String getName() {
        return m_strName;
    }

    public String getTimeStamp() {
        return m_strTimeStamp;
    }

    public String getStorage() {
        return m_strStorage;
    }

    public String getBoxType() {
        return m_strBoxType;
    }

    public String getText() {
        return m_strText;
    }

    public MessagePDU getMessagePDU() {
        return m_MessagePDU;
    }

    /**
     * The only mutator; calling it again replaces the earlier PDU, and passing null clears it.
     */
    public void setMessagePDU(MessagePDU messagePDU) {
        m_MessagePDU = messagePDU;
    }
}
