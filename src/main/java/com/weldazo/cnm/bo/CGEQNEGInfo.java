/*
 * Stores one negotiated QoS profile as set in the constructor, with one getter per value and no
 * setters. Ten values are ints, while the context id and both error ratios stay strings. A ratio
 * therefore keeps its text form and is never converted to a number here.
 */
package com.weldazo.cnm.bo;

/**
 * One negotiated QoS profile reported by AT+CGEQNEG.
 */
public class CGEQNEGInfo {

    private String m_strCid;

    private int m_nTrafficClass;

    /**
     * The maximum bit rates, uplink then downlink, and the guaranteed ones below, are ints taken
     * as given; no range or unit check is done.
     */
    private int m_nMaxBitRateUL;

    private int m_nMaxBitRateDL;

    private int m_nGuaranteedBitRateUL;

    private int m_nGuaranteedBitRateDL;

    private int m_nDeliveryOrder;

    private int m_nMaxSDUSize;

    /**
     * Kept as text, so a ratio reaches getSDUErrorRatio exactly as the caller passed it.
     */
    private String m_strSDUErrorRatio;

    private String m_strResidualBitErrorRatio;

    private int m_nDeliveryOfErroneousSDUs;

    private int m_nTransferDelay;

    private int m_nTrafficHandlingPriority;

    /**
     * Thirteen arguments in fixed order: cid, traffic class, max UL, max DL, guaranteed UL,
     * guaranteed DL, delivery order, max SDU size, SDU error ratio, residual bit error ratio,
     * delivery of erroneous SDUs, transfer delay, traffic handling priority; adjacent ints swapped
     * still compile, so the order must be kept.
     */
    public CGEQNEGInfo(String cid, int trafficClass, int maxBitRateUL, int maxBitRateDL, int guaranteedBitRateUL, int guaranteedBitRateDL, int deliveryOrder, int maxSDUSize, String sduErrorRatio, String residualBitErrorRatio, int deliveryOfErroneousSDUs, int transferDelay, int trafficHandlingPriority) {
        m_strCid = cid;
        m_nTrafficClass = trafficClass;
        m_nMaxBitRateUL = maxBitRateUL;
        m_nMaxBitRateDL = maxBitRateDL;
        m_nGuaranteedBitRateUL = guaranteedBitRateUL;
        m_nGuaranteedBitRateDL = guaranteedBitRateDL;
        m_nDeliveryOrder = deliveryOrder;
        m_nMaxSDUSize = maxSDUSize;
        m_strSDUErrorRatio = sduErrorRatio;
        m_strResidualBitErrorRatio = residualBitErrorRatio;
        m_nDeliveryOfErroneousSDUs = deliveryOfErroneousSDUs;
        m_nTransferDelay = transferDelay;
        m_nTrafficHandlingPriority = trafficHandlingPriority;
    }

    public String getCid() {
        return m_strCid;
    }

    public int getTrafficClass() {
        return m_nTrafficClass;
    }

    public int getMaxBitRateUL() {
        return m_nMaxBitRateUL;
    }

    public int getMaxBitRateDL() {
        return m_nMaxBitRateDL;
    }

    public int getGuaranteedBitRateUL() {
        return m_nGuaranteedBitRateUL;
    }

    public int getGuaranteedBitRateDL() {
        return m_nGuaranteedBitRateDL;
    }

    public int getDeliveryOrder() {
        return m_nDeliveryOrder;
    }

    public int getMaxSDUSize() {
        return m_nMaxSDUSize;
    }

    public String getSDUErrorRatio() {
        return m_strSDUErrorRatio;
    }

    public String getResidualBitErrorRatio() {
        return m_strResidualBitErrorRatio;
    }

    public int getDeliveryOfErroneousSDUs() {
        return m_nDeliveryOfErroneousSDUs;
    }

    public int getTransferDelay() {
        return m_nTransferDelay;
    }

    public int getTrafficHandlingPriority() {
        return m_nTrafficHandlingPriority;
    }
}
