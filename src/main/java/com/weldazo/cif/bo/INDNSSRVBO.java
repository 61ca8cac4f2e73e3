/*
 * Keeps both DNS server addresses as strings set once at construction, with no parsing; the
 * getters return them as given.
 */
package com.weldazo.cif.bo;

/**
 * The two DNS servers of AT_INDNSSRV.
 */
public class INDNSSRVBO {

    private String m_strDnsAddr1;

    private String m_strDnsAddr2;

    public INDNSSRVBO(String dnsAddr1, String dnsAddr2) {
        m_strDnsAddr1 = dnsAddr1;
        m_strDnsAddr2 = dnsAddr2;
    }

    public String getDnsAddr1() {
        return m_strDnsAddr1;
    }

    public String getDnsAddr2() {
        return m_strDnsAddr2;
    }
}
