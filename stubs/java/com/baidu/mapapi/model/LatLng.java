/*
 * Stand-in for the Baidu Map SDK's LatLng (com.baidu.mapapi.model): a plain latitude/longitude
 * pair. Not the Baidu library; written from this project's calls.
 */
package com.baidu.mapapi.model;

public class LatLng {
    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    @Override
    public String toString() {
        return "LatLng[" + latitude + "," + longitude + "]";
    }
}
