/*
 * Stand-in for the Baidu Map SDK's BaiduMap (com.baidu.mapapi.map), the map controller of a
 * MapView. This stand-in renders no map: it keeps the status it is given (centre and zoom, the
 * location layer's point) so the app's code runs. Not the Baidu library; written from this
 * project's calls.
 */
package com.baidu.mapapi.map;

public class BaiduMap {
    private final UiSettings uiSettings = new UiSettings();
    private MapStatus mapStatus = new MapStatus(null, 12f);
    private boolean myLocationEnabled;
    private MyLocationData locationData;

    BaiduMap() {
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    /** Removes what was drawn on the map (here: the location layer's point). */
    public void clear() {
        locationData = null;
    }

    public void setMapStatus(MapStatusUpdate update) {
        mapStatus = update.applyTo(mapStatus);
    }

    /** No animation here: the map takes the end status at once. */
    public void animateMapStatus(MapStatusUpdate update) {
        mapStatus = update.applyTo(mapStatus);
    }

    /** Kept only while the location layer is on, as the map shows it only then. */
    public void setMyLocationData(MyLocationData data) {
        if (myLocationEnabled) {
            locationData = data;
        }
    }
}
