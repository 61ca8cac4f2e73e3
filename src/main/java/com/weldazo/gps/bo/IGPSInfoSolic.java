package com.weldazo.gps.bo;

/**
 * The unsolicited GPS report settings of AT_IGPSINFO: mode, acquisition and tracking periods.
 */
public class IGPSInfoSolic {

    private Integer m_nMode;

    private Integer m_nAcqPeriod;

    private Integer m_nTrackPeriod;

    public IGPSInfoSolic(Integer mode, Integer acqPeriod, Integer trackPeriod) {
        m_nMode = mode;
        m_nAcqPeriod = acqPeriod;
        m_nTrackPeriod = trackPeriod;
    }

    public Integer getMode() {
        return m_nMode;
    }

    public Integer getAcqPeriod() {
        return m_nAcqPeriod;
    }

    public Integer getTrackPeriod() {
        return m_nTrackPeriod;
    }
}
