package com.weldazo.cif.bo;

/**
 * A Bluetooth inquiry that AT_IBTINQ starts: its duration and inquiry mode.
 */
public class BTInquiry {

    private String m_strDuration;

    private String m_strInquiryMode;

    public BTInquiry(String duration, String inquiryMode) {
        m_strDuration = duration;
        m_strInquiryMode = inquiryMode;
    }

    public String getDuration() {
        return m_strDuration;
    }

    public String getInquiryMode() {
        return m_strInquiryMode;
    }
}
