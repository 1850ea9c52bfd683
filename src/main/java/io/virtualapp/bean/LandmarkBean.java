/*
 * fastjson fills it through the setters from the keys markname, lat and lon. The coordinates stay
 * strings; MapMarkActivity.parsePoint trims and parses such strings and treats empty or
 * non-numeric ones as no point.
 */
package io.virtualapp.bean;

import java.io.Serializable;

/**
 * A landmark of a LandTypeBean: its name and where it lies (lat/lon as the data file gives them).
 */
public class LandmarkBean implements Serializable {
    private String markname;
    private String lat;
    private String lon;

    public String getMarkname() {
        return markname;
    }

    public void setMarkname(String markname) {
        this.markname = markname;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLon() {
        return lon;
    }

    public void setLon(String lon) {
        this.lon = lon;
    }
}
