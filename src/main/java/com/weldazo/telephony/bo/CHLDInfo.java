package com.weldazo.telephony.bo;

import java.util.List;

/**
 * The call hold services listed by AT+CHLD; the number is set for set mode.
 */
public class CHLDInfo {

    private List m_lstStatusList;

    private String m_strNumber;

    public CHLDInfo(List statusList) {
        m_lstStatusList = statusList;
    }

    public List getStatusList() {
        return m_lstStatusList;
    }

    public String getNumber() {
        return m_strNumber;
    }

    public void setNumber(String number) {
        m_strNumber = number;
    }
}
