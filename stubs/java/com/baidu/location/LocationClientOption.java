/*
 * Stand-in for the Baidu Location SDK's LocationClientOption (com.baidu.location): what a
 * LocationClient asks for. Not the Baidu library; written from this project's calls.
 */
package com.baidu.location;

public class LocationClientOption {
    boolean openGps;
    String coorType = "gcj02";
    int scanSpan;
    boolean needAddress;
    boolean needLocationDescribe;

    /** Also use the GPS provider, not only the network one. */
    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }

    /**
     * The coordinate system asked for ("bd09ll", "gcj02", ...). The stand-in reports the fix as
     * Android's LocationManager gives it (WGS84) whatever is asked: it converts nothing.
     */
    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }

    /** Milliseconds between fixes; below 1000 (e.g. 0) means a single fix. */
    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    public void setIsNeedAddress(boolean needAddress) {
        this.needAddress = needAddress;
    }

    public void setIsNeedLocationDescribe(boolean needLocationDescribe) {
        this.needLocationDescribe = needLocationDescribe;
    }
}
