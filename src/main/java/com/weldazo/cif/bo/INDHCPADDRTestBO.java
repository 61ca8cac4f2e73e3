package com.weldazo.cif.bo;

import java.util.List;

/**
 * The ranges that AT_INDHCPADDR=? allows for start, end, mask and gateway, each as the low and high bound of every address byte.
 */
public class INDHCPADDRTestBO {

    private List m_lstRangeList;

    public INDHCPADDRTestBO(List rangeList) {
        m_lstRangeList = rangeList;
    }

    public List getRangeList() {
        return m_lstRangeList;
    }
}
