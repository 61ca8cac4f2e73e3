package com.weldazo.cif.bo;

import java.util.List;

/**
 * The ranges that AT_INIP=? allows for address, mask and gateway, each as the low and high bound of every address byte.
 */
public class INIPTestBO {

    private List m_lstRangeList;

    public INIPTestBO(List rangeList) {
        m_lstRangeList = rangeList;
    }

    public List getRangeList() {
        return m_lstRangeList;
    }
}
