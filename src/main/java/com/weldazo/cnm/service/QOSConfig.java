/*
 * Holds the thirteen fields of one QoS profile or traffic flow template entry as strings. The
 * single constructor sets each field once, and a matching getter reads it back, with no setters or
 * checks. Values are kept exactly as passed, so any parsing of numbers or ranges is left to the
 * reader, and a null argument comes back as null from its getter.
 */
package com.weldazo.cnm.service;

/**
 * One QoS profile (AT+CGEQMIN, AT+CGEQREQ) or traffic flow template (AT+CGTFT) entry, its thirteen fields in reply order.
 */
public class QOSConfig {

    private String m_strCid;

    private String m_strTrafficClass;

    /**
     * Uplink and downlink rates are kept apart, with the maximum pair first and the guaranteed
     * pair after it.
     */
    private String m_strMaxBitRateUL;

    private String m_strMaxBitRateDL;

    private String m_strGuaranteedBitRateUL;

    private String m_strGuaranteedBitRateDL;

    private String m_strDeliveryOrder;

    /**
     * The fields from here on exist only in this class; PDPConfig's QoS constructor stops at the
     * delivery order.
     */
    private String m_strMaxSDUSize;

    private String m_strSDUErrorRatio;

    private String m_strResidualBitErrorRatio;

    private String m_strDeliveryOfErroneousSDUs;

    private String m_strTransferDelay;

    private String m_strTrafficHandlingPriority;

    /**
     * The parameters follow the field order, so a caller that splits a reply into fields can pass
     * them by position. Because all thirteen are String, swapping two of them still compiles.
     */
    public QOSConfig(String cid, String trafficClass, String maxBitRateUL, String maxBitRateDL, String guaranteedBitRateUL, String guaranteedBitRateDL, String deliveryOrder, String maxSDUSize, String sduErrorRatio, String residualBitErrorRatio, String deliveryOfErroneousSDUs, String transferDelay, String trafficHandlingPriority) {
        m_strCid = cid;
        m_strTrafficClass = trafficClass;
        m_strMaxBitRateUL = maxBitRateUL;
        m_strMaxBitRateDL = maxBitRateDL;
        m_strGuaranteedBitRateUL = guaranteedBitRateUL;
        m_strGuaranteedBitRateDL = guaranteedBitRateDL;
        m_strDeliveryOrder = deliveryOrder;
        m_strMaxSDUSize = maxSDUSize;
        m_strSDUErrorRatio = sduErrorRatio;
        m_strResidualBitErrorRatio = residualBitErrorRatio;
        m_strDeliveryOfErroneousSDUs = deliveryOfErroneousSDUs;
        m_strTransferDelay = transferDelay;
        m_strTrafficHandlingPriority = trafficHandlingPriority;
    }

    public String getCid() {
        return m_strCid;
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

    public String getMaxSDUSize() {
        return m_strMaxSDUSize;
    }

    public String getSDUErrorRatio() {
        return m_strSDUErrorRatio;
    }

    public String getResidualBitErrorRatio() {
        return m_strResidualBitErrorRatio;
    }

    public String getDeliveryOfErroneousSDUs() {
        return m_strDeliveryOfErroneousSDUs;
    }

    public String getTransferDelay() {
        return m_strTransferDelay;
    }

    public String getTrafficHandlingPriority() {
        return m_strTrafficHandlingPriority;
    }
}
