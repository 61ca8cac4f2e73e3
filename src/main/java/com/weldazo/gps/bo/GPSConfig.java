/*
 * Holds one GPS report as five strings fixed by the constructor, with getters only.
 */
package com.weldazo.gps.bo;

/**
 * The GPS position, fix type, status and time that AT_IGPS reports.
 */
public class GPSConfig {

    private String m_strTimeDate;

    private String m_strStatus;

    private String m_strType;

    private String m_strLongitude;

    private String m_strLatitude;

    /**
     * Longitude comes before latitude here, the reverse of GPSInfo's constructor, so arguments
     * passed by position must follow each class's own order.
     */
    public GPSConfig(String timeDate, String status, String type, String longitude, String latitude) {
        m_strTimeDate = timeDate;
        m_strStatus = status;
        m_strType = type;
        m_strLongitude = longitude;
        m_strLatitude = latitude;
    }

    public String getTimeDate() {
        return m_strTimeDate;
    }

    public String getStatus() {
        return m_strStatus;
    }

    public String getType() {
        return m_strType;
    }

    public String getLongitude() {
        return m_strLongitude;
    }

    public String getLatitude() {
        return m_strLatitude;
    }
}
