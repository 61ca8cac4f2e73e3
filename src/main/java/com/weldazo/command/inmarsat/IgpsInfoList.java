package com.weldazo.command.inmarsat;

import java.util.Vector;

/**
 * The ranges that AT_IGPSINFO=? supports: mode, acquisition period and tracking period, each as its lower and upper bound.
 */
public class IgpsInfoList {

    private Vector m_vecModeRange;

    private Vector m_vecAcqPeriodRange;

    private Vector m_vecTrackPeriodRange;

    public IgpsInfoList(Vector modeRange, Vector acqPeriodRange, Vector trackPeriodRange) {
        m_vecModeRange = modeRange;
        m_vecAcqPeriodRange = acqPeriodRange;
        m_vecTrackPeriodRange = trackPeriodRange;
    }

    public Vector getModeRange() {
        return m_vecModeRange;
    }

    public Vector getAcqPeriodRange() {
        return m_vecAcqPeriodRange;
    }

    public Vector getTrackPeriodRange() {
        return m_vecTrackPeriodRange;
    }
}
