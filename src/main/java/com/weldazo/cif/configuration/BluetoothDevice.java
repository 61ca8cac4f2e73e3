/*
 * Stores the six values of one listed device as strings set in the constructor and read back
 * through getters, with no setters.
 */
package com.weldazo.cif.configuration;

/**
 * One Bluetooth device listed by AT_IBLTH, its class resolved to a name.
 */
public class BluetoothDevice {

    private String m_strAddress;

    private String m_strStatus;

    private String m_strName;

    /**
     * Holds the device class text exactly as the caller passes it; this object performs no lookup
     * of its own.
     */
    private String m_strDeviceClass;

    private String m_strPasskey;

    private String m_strService;

    /**
     * Parameter order is address, status, name, class, passkey, service.
     */
    public BluetoothDevice(String address, String status, String name, String deviceClass, String passkey, String service) {
        m_strAddress = address;
        m_strStatus = status;
        m_strName = name;
        m_strDeviceClass = deviceClass;
        m_strPasskey = passkey;
        m_strService = service;
    }

    public String getAddress() {
        return m_strAddress;
    }

    public String getStatus() {
        return m_strStatus;
    }

    public String getName() {
        return m_strName;
    }

    public String getDeviceClass() {
        return m_strDeviceClass;
    }

    public String getPasskey() {
        return m_strPasskey;
    }

    public String getService() {
        return m_strService;
    }
}
