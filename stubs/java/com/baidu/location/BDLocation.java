/*
 * Stand-in for the Baidu Location SDK's BDLocation (com.baidu.location): one location fix with
 * its address and a description of the place. Not the Baidu library; written from this project's
 * calls.
 */
package com.baidu.location;

public class BDLocation {
    /** the kinds of fix: from GPS, from the cache, offline, from the network */
    public static final int TypeGpsLocation = 61;
    public static final int TypeCacheLocation = 65;
    public static final int TypeOffLineLocation = 66;
    public static final int TypeNetWorkLocation = 161;

    private final int locType;
    private final double latitude;
    private final double longitude;
    private final String addrStr;
    private final String locationDescribe;

    /**
     * This constructor is package-private, so only LocationClient makes fixes. The real BDLocation
     * has a public constructor and setters.
     */
    BDLocation(int locType, double latitude, double longitude, String addrStr, String locationDescribe) {
        this.locType = locType;
        this.latitude = latitude;
        this.longitude = longitude;
        this.addrStr = addrStr;
        this.locationDescribe = locationDescribe;
    }

    public int getLocType() {
        return locType;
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
