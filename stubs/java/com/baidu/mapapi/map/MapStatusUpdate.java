/*
 * Stand-in for the Baidu Map SDK's MapStatusUpdate (com.baidu.mapapi.map): a change to apply to
 * a map's status (made by MapStatusUpdateFactory). Not the Baidu library.
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class MapStatusUpdate {
    /** the new centre, or null to keep the current one */
    final LatLng target;
    /** the new zoom level, or null to keep the current one */
    final Float zoom;

    MapStatusUpdate(LatLng target, Float zoom) {
        this.target = target;
        this.zoom = zoom;
    }

    MapStatus applyTo(MapStatus current) {
        LatLng t = target != null ? target : (current != null ? current.target : null);
        float z = zoom != null ? zoom : (current != null ? current.zoom : 12f);
        return new MapStatus(t, z);
    }
}
