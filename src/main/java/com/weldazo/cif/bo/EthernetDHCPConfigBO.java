/*
 * Keeps the DHCP server values as five strings set once in the constructor and read back through
 * one getter each; no parsing or validation happens here.
 */
package com.weldazo.cif.bo;

/**
 * The DHCP server settings of the terminal's Ethernet port (AT_IADHCP, AT_IADHCPPOOL): server status, address pool and DNS servers.
 */
public class EthernetDHCPConfigBO {

    private String m_strDHCPSreverStatus;

    /**
     * The first address of the pool; with m_strDHCPAddRangeTo it bounds the range, and no order
     * between the two is enforced.
     */
    private String m_strDHCPAddRangeFrom;

    private String m_strDHCPAddRangeTo;

    /**
     * Primary and secondary DNS servers, held as the strings given.
     */
    private String m_strDNSServerI;

    private String m_strDNSServerII;

    public EthernetDHCPConfigBO(String dhcpSreverStatus, String dhcpAddRangeFrom, String dhcpAddRangeTo, String dnsServerI, String dnsServerII) {
        m_strDHCPSreverStatus = dhcpSreverStatus;
        m_strDHCPAddRangeFrom = dhcpAddRangeFrom;
        m_strDHCPAddRangeTo = dhcpAddRangeTo;
        m_strDNSServerI = dnsServerI;
        m_strDNSServerII = dnsServerII;
    }

    public String getDHCPSreverStatus() {
        return m_strDHCPSreverStatus;
    }

    public String getDHCPAddRangeFrom() {
        return m_strDHCPAddRangeFrom;
    }

    public String getDHCPAddRangeTo() {
        return m_strDHCPAddRangeTo;
    }

    public String getDNSServerI() {
        return m_strDNSServerI;
    }

    public String getDNSServerII() {
        return m_strDNSServerII;
    }
}
