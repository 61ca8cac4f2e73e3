/*
 * Holds the four pairing values as strings fixed at construction, with a getter for each and no
 * setters, so a changed pairing needs a new object.
 */
package com.weldazo.cif.bo;

/**
 * A Bluetooth pairing that AT_IBLTH sets: the device address, pairing status, passkey and service.
 */
public class Pairing {

    private String m_strAddress;

    private String m_strStatus;

    private String m_strPasskey;

    private String m_strService;

    /**
     * Argument order is address, status, passkey, service; none of them is checked.
     */
    public Pairing(String address, String status, String passkey, String service) {
        m_strAddress = address;
        m_strStatus = status;
        m_strPasskey = passkey;
        m_strService = service;
    }

    public String getAddress() {
        return m_strAddress;
    }

    public String getStatus() {
        return m_strStatus;
    }

    public String getPasskey() {
        return m_strPasskey;
    }

    public String getService() {
        return m_strService;
    }
}
