package com.weldazo.telephony.bo;

import java.util.List;

/**
 * The codings of the ISDN interfaces (AT_ITCSI): the interfaces and codings supported, or one
 * interface with its coding and incoming codings 2 to 4 in that order.
 */
public class ITFAXInfo {

    private List m_lstInterfaces;

    private String m_strInterface;

    private List m_lstCodings;

    public ITFAXInfo(List interfaces, List codings) {
        m_lstInterfaces = interfaces;
        m_lstCodings = codings;
    }

    public ITFAXInfo(String interfaceName, List codings) {
        m_strInterface = interfaceName;
        m_lstCodings = codings;
    }

    public List getInterfaces() {
        return m_lstInterfaces;
    }

    public String getInterface() {
        return m_strInterface;
    }

    public List getCodings() {
        return m_lstCodings;
    }

    public String getCoding() {
        return coding(0);
    }

    public String getIncomingCoding2() {
        return coding(1);
    }

    public String getIncomingCoding3() {
        return coding(2);
    }

    public String getIncomingCoding4() {
        return coding(3);
    }

    private String coding(int index) {
        return m_lstCodings != null && index < m_lstCodings.size() ? (String) m_lstCodings.get(index) : null;
    }
}
