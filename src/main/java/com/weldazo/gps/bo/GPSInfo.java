/*
 * Holds a latitude and longitude pair as strings, set once; latitude comes first here, unlike in
 * GPSConfig.
 */
package com.weldazo.gps.bo;

/**
 * The position that AT_IGPS sets.
 */
public class GPSInfo {

    private String m_strLatitude;

    private String m_strLongitude;

    public GPSInfo(String latitude, String longitude) {
        m_strLatitude = latitude;
        m_strLongitude = longitude;
    }

    public String getLatitude() {
        return m_strLatitude;
    }

    public String getLongitude() {
        return m_strLongitude;
    }
}
