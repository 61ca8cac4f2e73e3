package com.weldazo.cif.bo;

import java.util.List;

/**
 * The ranges that AT_INDNSSRV=? allows for the two DNS servers, each as the low and high bound of every address byte.
 */
public class INDNSSRVTestBO {

    private List m_lstRangeList;

    public INDNSSRVTestBO(List rangeList) {
        m_lstRangeList = rangeList;
    }

    public List getRangeList() {
        return m_lstRangeList;
    }
}
