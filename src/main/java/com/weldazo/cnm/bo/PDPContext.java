/*
 * Fixes all its values in the constructor and returns them through getters, with no setters. The
 * ConnectionInfo and QOS objects are kept by reference, so changes made to them elsewhere show
 * through.
 */
package com.weldazo.cnm.bo;

import com.weldazo.resourcemgt.ConnectionInfo;

/**
 * A PDP context to define, activate or give QoS: primary ("P") or secondary, with its connection settings and QoS.
 */
public class PDPContext {

    private String m_strContextType;

    /**
     * Both context ids are stored whatever the context type; the class does not clear the one that
     * does not apply.
     */
    private String m_strPrimaryPDPContextID;

    private String m_strSecondaryPDPContextID;

    private String m_strPDPType;

    /**
     * Only stored and returned by isUndefinePDP; this class does not act on it.
     */
    private boolean m_bUndefinePDP;

    private ConnectionInfo m_ConnObject;

    private QOS m_QOS;

    /**
     * Argument order: type, primary id, secondary id, PDP type, undefine flag, connection, QoS.
     */
    public PDPContext(String contextType, String primaryPDPContextID, String secondaryPDPContextID, String pdpType, boolean undefinePDP, ConnectionInfo connObject, QOS qos) {
        m_strContextType = contextType;
        m_strPrimaryPDPContextID = primaryPDPContextID;
        m_strSecondaryPDPContextID = secondaryPDPContextID;
        m_strPDPType = pdpType;
        m_bUndefinePDP = undefinePDP;
        m_ConnObject = connObject;
        m_QOS = qos;
    }

    public String getContextType() {
        return m_strContextType;
    }

    public String getPrimaryPDPContextID() {
        return m_strPrimaryPDPContextID;
    }

    public String getSecondaryPDPContextID() {
        return m_strSecondaryPDPContextID;
    }

    public String getPDPType() {
        return m_strPDPType;
    }

    public boolean isUndefinePDP() {
        return m_bUndefinePDP;
    }

    public ConnectionInfo getConnObject() {
        return m_ConnObject;
    }

    public QOS getQOS() {
        return m_QOS;
    }
}
