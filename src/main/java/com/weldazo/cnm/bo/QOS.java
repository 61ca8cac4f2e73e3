/*
 * Stores eighteen QoS values, all as strings set once in the constructor and returned unchanged by
 * getters. Numbers and ratios therefore keep the text form the caller gave. Two separate pairs of
 * error ratios are held, one under CGEQMIN names, so the two pairs can differ within the same
 * object. Delivery order and delivery of erroneous SDUs likewise each carry a minimum and a
 * requested value side by side.
 */
package com.weldazo.cnm.bo;

/**
 * The QoS values that AT+CGDCONT, AT+CGDSCONT, AT+CGEQMIN and AT+CGEQREQ send.
 */
public class QOS {

    private String m_strDataCompression;

    private String m_strHeaderCompression;

    private String m_strHCNotRequired;

    private String m_strTrafficClass;

    /**
     * Minimum and maximum bit rates per direction are four separate strings; nothing checks that a
     * minimum is below its maximum.
     */
    private String m_strMinBitRateUL;

    private String m_strMinBitRateDL;

    private String m_strMaxBitRateUL;

    private String m_strMaxBitRateDL;

    private String m_strMinDeliveryOrder;

    private String m_strReqDeliveryOrder;

    private String m_strMaxSDUSize;

    private String m_strSDUErrorRatio;

    private String m_strResidualBitErrorRatio;

    /**
     * The CGEQMIN error ratios, held apart from m_strSDUErrorRatio and m_strResidualBitErrorRatio
     * so both pairs can be carried at once.
     */
    private String m_strCGEQMINSDUErrorRatio;

    private String m_strCGEQMINResidualBitErrorRatio;

    private String m_strMinDeliveryOfErrorneousSDUs;

    private String m_strReqDeliveryOfErrorneousSDUs;

    private String m_strTHP;

    /**
     * All eighteen arguments are strings, so a swap still compiles; the order must match the
     * fields above: compression flags, traffic class, bit rates, delivery orders, SDU size, the
     * two ratio pairs, erroneous-SDU settings, then m_strTHP.
     */
    public QOS(String dataCompression, String headerCompression, String hcNotRequired, String trafficClass, String minBitRateUL, String minBitRateDL, String maxBitRateUL, String maxBitRateDL, String minDeliveryOrder, String reqDeliveryOrder, String maxSDUSize, String sduErrorRatio, String residualBitErrorRatio, String cgeqminsduErrorRatio, String cgeqminResidualBitErrorRatio, String minDeliveryOfErrorneousSDUs, String reqDeliveryOfErrorneousSDUs, String thp) {
        m_strDataCompression = dataCompression;
        m_strHeaderCompression = headerCompression;
        m_strHCNotRequired = hcNotRequired;
        m_strTrafficClass = trafficClass;
        m_strMinBitRateUL = minBitRateUL;
        m_strMinBitRateDL = minBitRateDL;
        m_strMaxBitRateUL = maxBitRateUL;
        m_strMaxBitRateDL = maxBitRateDL;
        m_strMinDeliveryOrder = minDeliveryOrder;
        m_strReqDeliveryOrder = reqDeliveryOrder;
        m_strMaxSDUSize = maxSDUSize;
        m_strSDUErrorRatio = sduErrorRatio;
        m_strResidualBitErrorRatio = residualBitErrorRatio;
        m_strCGEQMINSDUErrorRatio = cgeqminsduErrorRatio;
        m_strCGEQMINResidualBitErrorRatio = cgeqminResidualBitErrorRatio;
        m_strMinDeliveryOfErrorneousSDUs = minDeliveryOfErrorneousSDUs;
        m_strReqDeliveryOfErrorneousSDUs = reqDeliveryOfErrorneousSDUs;
        m_strTHP = thp;
    }

    public String getDataCompression() {
        return m_strDataCompression;
    }

    public String getHeaderCompression() {
        return m_strHeaderCompression;
    }

    public String getHCNotRequired() {
        return m_strHCNotRequired;
    }

    public String getTrafficClass() {
        return m_strTrafficClass;
    }

    public String getMinBitRateUL() {
        return m_strMinBitRateUL;
    }

    public String getMinBitRateDL() {
        return m_strMinBitRateDL;
    }

    public String getMaxBitRateUL() {
        return m_strMaxBitRateUL;
    }

    public String getMaxBitRateDL() {
        return m_strMaxBitRateDL;
    }

    public String getMinDeliveryOrder() {
        return m_strMinDeliveryOrder;
    }

    public String getReqDeliveryOrder() {
        return m_strReqDeliveryOrder;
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

    public String getCGEQMINSDUErrorRatio() {
        return m_strCGEQMINSDUErrorRatio;
    }

    public String getCGEQMINResidualBitErrorRatio() {
        return m_strCGEQMINResidualBitErrorRatio;
    }

    public String getMinDeliveryOfErrorneousSDUs() {
        return m_strMinDeliveryOfErrorneousSDUs;
    }

    public String getReqDeliveryOfErrorneousSDUs() {
        return m_strReqDeliveryOfErrorneousSDUs;
    }

    public String getTHP() {
        return m_strTHP;
    }
}
