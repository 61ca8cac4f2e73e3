/*
 * Carries one user-configured packet data connection as eleven values fixed by the constructor,
 * with getters only. Header compression and error correction are booleans, while every other
 * setting, the rates included, is a string kept as given.
 */
package com.weldazo.resourcemgt;

/**
 * A packet data connection as the user configured it: APN, IP mode and address, compression, error correction, QoS class and rates, and the PD1/PD2 parameters.
 */
public class ConnectionInfo {

    /**
     * The configured APN and the actual APN name are held separately; this class does not decide
     * which one a caller uses.
     */
    private String m_strAPN;

    private String m_strActualAPNName;

    private String m_strIPMode;

    /**
     * Held whatever the IP mode is, since nothing here ties it to a static mode, so a caller must
     * check the mode before using it.
     */
    private String m_strStaticIPAddress;

    private boolean m_bHeaderCompression;

    private boolean m_bErrorCorrection;

    private String m_strConnectionQOS;

    private String m_strMinimumRate;

    private String m_strDesiredRate;

    private String m_strPD1;

    private String m_strPD2;

    public ConnectionInfo(String apn, String actualAPNName, String ipMode, String staticIPAddress, boolean headerCompression, boolean errorCorrection, String connectionQOS, String minimumRate, String desiredRate, String pd1, String pd2) {
        m_strAPN = apn;
        m_strActualAPNName = actualAPNName;
        m_strIPMode = ipMode;
        m_strStaticIPAddress = staticIPAddress;
        m_bHeaderCompression = headerCompression;
        m_bErrorCorrection = errorCorrection;
        m_strConnectionQOS = connectionQOS;
        m_strMinimumRate = minimumRate;
        m_strDesiredRate = desiredRate;
        m_strPD1 = pd1;
        m_strPD2 = pd2;
    }

    public String getAPN() {
        return m_strAPN;
    }

    public String getActualAPNName() {
        return m_strActualAPNName;
    }

    public String getIPMode() {
        return m_strIPMode;
    }

    public String getStaticIPAddress() {
        return m_strStaticIPAddress;
    }

    /**
     * The getters of the two booleans use the get prefix rather than is.
     */
    public boolean getHeaderCompression() {
        return m_bHeaderCompression;
    }

    public boolean getErrorCorrection() {
        return m_bErrorCorrection;
    }

    public String getConnectionQOS() {
        return m_strConnectionQOS;
    }

    public String getMinimumRate() {
        return m_strMinimumRate;
    }

    public String getDesiredRate() {
        return m_strDesiredRate;
    }

    public String getPD1() {
        return m_strPD1;
    }

    public String getPD2() {
        return m_strPD2;
    }
}
