/*
 * Pairs a duration string with a raw list of inquiry modes; the list reference is stored as
 * passed, so the caller's later changes show through getInquiryModes.
 */
package com.weldazo.cif.bo;

import java.util.List;

/**
 * The inquiry durations and modes that AT_IBTINQ reports.
 */
public class BTINQResponse {

    private String m_strDuration;

    private List m_lstInquiryModes;

    public BTINQResponse(String duration, List inquiryModes) {
        m_strDuration = duration;
        m_lstInquiryModes = inquiryModes;
    }

    public String getDuration() {
        return m_strDuration;
    }

    public List getInquiryModes() {
        return m_lstInquiryModes;
    }
}
