/*
 * Holds a facility name and its old and new passwords as three strings fixed by the constructor
 * and read through getters, with no check that they are set or that they differ.
 */
package com.weldazo.security.bo;

/**
 * The facility and its old and new passwords that AT+CPWD changes.
 */
public class FacilityRequest {

    private String m_strFacilityName;

    private String m_strOldFaciltyPwd;

    private String m_strNewFaciltyPwd;

    public FacilityRequest(String facilityName, String oldFaciltyPwd, String newFaciltyPwd) {
        m_strFacilityName = facilityName;
        m_strOldFaciltyPwd = oldFaciltyPwd;
        m_strNewFaciltyPwd = newFaciltyPwd;
    }

    public String getFacilityName() {
        return m_strFacilityName;
    }

    public String getOldFaciltyPwd() {
        return m_strOldFaciltyPwd;
    }

    public String getNewFaciltyPwd() {
        return m_strNewFaciltyPwd;
    }
}
