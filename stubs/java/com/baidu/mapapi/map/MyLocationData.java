/*
 * Stand-in for the Baidu Map SDK's MyLocationData (com.baidu.mapapi.map): the "you are here"
 * point the map's location layer shows. Not the Baidu library; written from this project's calls.
 */
package com.baidu.mapapi.map;

/**
 * Only latitude and longitude exist here; Baidu's class and Builder also carry accuracy, direction
 * and speed.
 */
public class MyLocationData {
    public final double latitude;
    public final double longitude;

    MyLocationData(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public static class Builder {
        private double latitude;
        private double longitude;

        public Builder latitude(double latitude) {
            this.latitude = latitude;
            return this;
        }

        public Builder longitude(double longitude) {
            this.longitude = longitude;
            return this;
        }

        public MyLocationData build() {
            return new MyLocationData(latitude, longitude);
        }
    }
}
