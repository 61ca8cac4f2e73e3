package com.weldazo.cnm.service;

import com.weldazo.cnm.bo.EffectiveDataRate;

/**
 * Keeps the effective data rate report that AT_IXTREAM reads, for the application to show.
 */
public class EffectiveDataRateManager {

    private static final EffectiveDataRateManager m_instance = new EffectiveDataRateManager();

    private final EffectiveDataRate m_effectiveDataRate = new EffectiveDataRate();

    public static EffectiveDataRateManager getInstance() {
        return m_instance;
    }

    public EffectiveDataRate getEffectiveDataRate() {
        return m_effectiveDataRate;
    }
}
