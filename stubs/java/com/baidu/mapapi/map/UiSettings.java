/*
 * Stand-in for the Baidu Map SDK's UiSettings (com.baidu.mapapi.map): which touch gestures the
 * map answers. The stand-in map draws no tiles and answers no gestures; it keeps the switches.
 * Not the Baidu library; written from this project's calls.
 */
package com.baidu.mapapi.map;

public class UiSettings {
    private boolean scroll = true;
    private boolean zoom = true;
    private boolean overlooking = true;

    UiSettings() {
    }

    public void setScrollGesturesEnabled(boolean enabled) {
        scroll = enabled;
    }

    public void setZoomGesturesEnabled(boolean enabled) {
        zoom = enabled;
    }

    public void setOverlookingGesturesEnabled(boolean enabled) {
        overlooking = enabled;
    }

    public void setAllGesturesEnabled(boolean enabled) {
        scroll = enabled;
        zoom = enabled;
        overlooking = enabled;
    }
}
