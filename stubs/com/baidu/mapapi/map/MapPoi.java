// Stand-in for the Baidu Map SDK's com.baidu.mapapi.map.MapPoi (not served; the SDK carries native code):
// a base-map POI that was tapped. The stand-in draws no base-map POIs, so it never makes one.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class MapPoi {
    private final LatLng position;

    MapPoi(LatLng position) {
        this.position = position;
    }

    public LatLng getPosition() {
        return position;
    }
}
