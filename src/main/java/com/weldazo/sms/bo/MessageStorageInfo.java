/*
 * Holds an AT+CPMS report as three triples of storage name, used count and total count, numbered 1
 * to 3 in reply order and fixed by the constructor.
 */
package com.weldazo.sms.bo;

/**
 * The used and total message counts of the three storages reported by AT+CPMS.
 */
public class MessageStorageInfo {

    private String m_strMem1;

    /**
     * The counts are ints, so the caller parses them; nothing checks that used is at most total or
     * that either count is non-negative.
     */
    private int m_nUsed1;

    private int m_nTotal1;

    private String m_strMem2;

    private int m_nUsed2;

    private int m_nTotal2;

    private String m_strMem3;

    private int m_nUsed3;

    private int m_nTotal3;

    /**
     * Arguments go by storage, each name followed by its used and total count, so a reply split
     * into nine fields passes in this order.
     */
    public MessageStorageInfo(String mem1, int used1, int total1, String mem2, int used2, int total2, String mem3, int used3, int total3) {
        m_strMem1 = mem1;
        m_nUsed1 = used1;
        m_nTotal1 = total1;
        m_strMem2 = mem2;
        m_nUsed2 = used2;
        m_nTotal2 = total2;
        m_strMem3 = mem3;
        m_nUsed3 = used3;
        m_nTotal3 = total3;
    }

    public String getMem1() {
        return m_strMem1;
    }

    public int getUsed1() {
        return m_nUsed1;
    }

    public int getTotal1() {
        return m_nTotal1;
    }

    public String getMem2() {
        return m_strMem2;
    }

    public int getUsed2() {
        return m_nUsed2;
    }

    public int getTotal2() {
        return m_nTotal2;
    }

    public String getMem3() {
        return m_strMem3;
    }

    public int getUsed3() {
        return m_nUsed3;
    }

    public int getTotal3() {
        return m_nTotal3;
    }
}
