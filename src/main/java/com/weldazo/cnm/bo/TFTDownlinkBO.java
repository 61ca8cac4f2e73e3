/*
 * Holds one filter's nine values as strings fixed in the constructor, one getter each and no
 * setters. The filter carries a source address with mask, whereas TFTUplinkBO has a destination
 * address with mask in the same position.
 */
package com.weldazo.cnm.bo;

/**
 * A downlink packet filter of a secondary PDP context that AT+CGTFT sets.
 */
public class TFTDownlinkBO {

    /**
     * The secondary context the filter belongs to, as a string id.
     */
    private String m_strSecondaryPDPId;

    private String m_strPacketFilterIdentifier;

    private String m_strEvaluationPrecedenceIndex;

    /**
     * Address and subnet mask travel together in one string; this class does not split them.
     */
    private String m_strSourceAddAndSubnetMask;

    private String m_strProtocolNumber;

    /**
     * Each port range is a single string kept as given, not split into low and high bounds.
     */
    private String m_strDestinationPortRange;

    private String m_strSourcePortRange;

    private String m_strIpsecSecurityParameterIndex;

    /**
     * Type of service and its mask share one string.
     */
    private String m_strTOSAndMask;

    /**
     * Argument order follows the fields: secondary id, filter id, precedence index, source address
     * and mask, protocol, destination port range, source port range, IPsec index, TOS and mask.
     */
    public TFTDownlinkBO(String secondaryPDPId, String packetFilterIdentifier, String evaluationPrecedenceIndex, String sourceAddAndSubnetMask, String protocolNumber, String destinationPortRange, String sourcePortRange, String ipsecSecurityParameterIndex, String tosAndMask) {
        m_strSecondaryPDPId = secondaryPDPId;
        m_strPacketFilterIdentifier = packetFilterIdentifier;
        m_strEvaluationPrecedenceIndex = evaluationPrecedenceIndex;
        m_strSourceAddAndSubnetMask = sourceAddAndSubnetMask;
        m_strProtocolNumber = protocolNumber;
        m_strDestinationPortRange = destinationPortRange;
        m_strSourcePortRange = sourcePortRange;
        m_strIpsecSecurityParameterIndex = ipsecSecurityParameterIndex;
        m_strTOSAndMask = tosAndMask;
    }

    public String getSecondaryPDPId() {
        return m_strSecondaryPDPId;
    }

    public String getPacketFilterIdentifier() {
        return m_strPacketFilterIdentifier;
    }

    public String getEvaluationPrecedenceIndex() {
        return m_strEvaluationPrecedenceIndex;
    }

    public String getSourceAddAndSubnetMask() {
        return m_strSourceAddAndSubnetMask;
    }

    public String getProtocolNumber() {
        return m_strProtocolNumber;
    }

    public String getDestinationPortRange() {
        return m_strDestinationPortRange;
    }

    public String getSourcePortRange() {
        return m_strSourcePortRange;
    }

    public String getIpsecSecurityParameterIndex() {
        return m_strIpsecSecurityParameterIndex;
    }

    public String getTOSAndMask() {
        return m_strTOSAndMask;
    }
}
