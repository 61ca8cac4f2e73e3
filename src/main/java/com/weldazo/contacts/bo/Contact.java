/*
 * Holds one phonebook entry as five strings that the constructor sets once and getters read back.
 * The index is kept as text, so sorting by it or doing arithmetic on it needs parsing by the
 * caller.
 */
package com.weldazo.contacts.bo;

/**
 * One phonebook entry read by AT+CPBR.
 */
public class Contact {

    private String m_strIndex;

    private String m_strNumber;

    private String m_strType;

    private String m_strName;

    private String m_strStorage;

    public Contact(String index, String number, String type, String name, String storage) {
        m_strIndex = index;
        m_strNumber = number;
        m_strType = type;
        m_strName = name;
        m_strStorage = storage;
    }

    public String getIndex() {
        return m_strIndex;
    }

    public String getNumber() {
        return m_strNumber;
    }

    public String getType() {
        return m_strType;
    }

    public String getName() {
        return m_strName;
    }

    public String getStorage() {
        return m_strStorage;
    }
}
