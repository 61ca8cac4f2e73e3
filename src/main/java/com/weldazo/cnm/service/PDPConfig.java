/*
 * Holds one PDP context's settings as plain strings, filled by one of three constructors that take
 * four, seven or nine arguments, which decides the group of fields that is set. Every constructor
 * sets the cid, and any other field stays null unless the chosen constructor sets it, so a caller
 * must know which kind of context it holds before trusting a getter. There are no setters, so the
 * fields are fixed once the object is built.
 */
package com.weldazo.cnm.service;

/**
 * One PDP context as the terminal reports it: a primary context of AT+CGDCONT, a secondary one of
 * AT+CGDSCONT, or the leading QoS fields of AT+CGEQMIN.
 */
public class PDPConfig {

    /**
     * The only field that all three constructors set.
     */
    private String m_strCid;

    /**
     * PDP type, APN and address are set only by the nine-argument constructor and stay null
     * otherwise.
     */
    private String m_strPDPType;

    private String m_strAPN;

    private String m_strPDPAddress;

    /**
     * Data and header compression are set by both the primary and the secondary constructor, but
     * not by the QoS one.
     */
    private String m_strDataCompression;

    private String m_strHeaderCompression;

    /**
     * PD1 to PD3 come only from the nine-argument constructor.
     */
    private String m_strPD1;

    private String m_strPD2;

    private String m_strPD3;

    /**
     * Set only by the four-argument constructor, so it is null for a primary or QoS context.
     */
    private String m_strPrimaryCid;

    /**
     * Traffic class, the four bit rates and the delivery order are set only by the seven-argument
     * constructor.
     */
    private String m_strTrafficClass;

    private String m_strMaxBitRateUL;

    private String m_strMaxBitRateDL;

    private String m_strGuaranteedBitRateUL;

    private String m_strGuaranteedBitRateDL;

    private String m_strDeliveryOrder;

    /**
     * A secondary context: its cid, its primary's cid and the compression settings.
     */
    public PDPConfig(String cid, String primaryCid, String dataCompression, String headerCompression) {
        m_strCid = cid;
        m_strPrimaryCid = primaryCid;
        m_strDataCompression = dataCompression;
        m_strHeaderCompression = headerCompression;
    }

    /**
     * The cid and the leading QoS fields of a minimum QoS profile.
     */
    public PDPConfig(String cid, String trafficClass, String maxBitRateUL, String maxBitRateDL,
            String guaranteedBitRateUL, String guaranteedBitRateDL, String deliveryOrder) {
        m_strCid = cid;
        m_strTrafficClass = trafficClass;
        m_strMaxBitRateUL = maxBitRateUL;
        m_strMaxBitRateDL = maxBitRateDL;
        m_strGuaranteedBitRateUL = guaranteedBitRateUL;
        m_strGuaranteedBitRateDL = guaranteedBitRateDL;
        m_strDeliveryOrder = deliveryOrder;
    }

    /**
     * A primary context.
     */
    public PDPConfig(String cid, String pdpType, String apn, String pdpAddress, String dataCompression,
            String headerCompression, String pd1, String pd2, String pd3) {
        m_strCid = cid;
        m_strPDPType = pdpType;
        m_strAPN = apn;
        m_strPDPAddress = pdpAddress;
        m_strDataCompression = dataCompression;
        m_strHeaderCompression = headerCompression;
        m_strPD1 = pd1;
        m_strPD2 = pd2;
        m_strPD3 = pd3;
    }

    public String getCid() {
        return m_strCid;
    }

    public String getPDPType() {
        return m_strPDPType;
    }

    public String getAPN() {
        return m_strAPN;
    }

    public String getPDPAddress() {
        return m_strPDPAddress;
    }

    public String getDataCompression() {
        return m_strDataCompression;
    }

    public String getHeaderCompression() {
        return m_strHeaderCompression;
    }

    public String getPD1() {
        return m_strPD1;
    }

    public String getPD2() {
        return m_strPD2;
    }

    public String getPD3() {
        return m_strPD3;
    }

    public String getPrimaryCid() {
        return m_strPrimaryCid;
    }

    public String getTrafficClass() {
        return m_strTrafficClass;
    }

    public String getMaxBitRateUL() {
        return m_strMaxBitRateUL;
    }

    public String getMaxBitRateDL() {
        return m_strMaxBitRateDL;
    }

    public String getGuaranteedBitRateUL() {
        return m_strGuaranteedBitRateUL;
    }

    public String getGuaranteedBitRateDL() {
        return m_strGuaranteedBitRateDL;
    }

    public String getDeliveryOrder() {
        return m_strDeliveryOrder;
    }
}
