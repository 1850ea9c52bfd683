/*
 * Stand-in for the Baidu Location SDK's BDLocation (com.baidu.location): one location fix with
 * its address and a description of the place. Not the Baidu library; written from this project's
 * calls.
 */
package com.baidu.location;

public class BDLocation {
    private final double latitude;
    private final double longitude;
    private final String addrStr;
    private final String locationDescribe;

    BDLocation(double latitude, double longitude, String addrStr, String locationDescribe) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.addrStr = addrStr;
        this.locationDescribe = locationDescribe;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /** The address, when the option asked for it and one was found; else null. */
    public String getAddrStr() {
        return addrStr;
    }

    /** A short description of the place, when the option asked for it and one was found; else null. */
    public String getLocationDescribe() {
        return locationDescribe;
    }
}
