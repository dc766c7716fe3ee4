// Stand-in for the Baidu Map SDK's com.baidu.mapapi.map.MapStatus (not served; the SDK carries native code):
// the camera of a map: centre, zoom level and tilt. A Builder leaves unset fields to the map's current status.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class MapStatus {
    public final LatLng target;
    public final float zoom;
    public final float overlook;

    MapStatus(LatLng target, float zoom, float overlook) {
        this.target = target;
        this.zoom = zoom;
        this.overlook = overlook;
    }

    /** This status with the fields the other one sets laid over it. */
    MapStatus merge(MapStatus over) {
        return new MapStatus(over.target != null ? over.target : target,
                Float.isNaN(over.zoom) ? zoom : over.zoom,
                Float.isNaN(over.overlook) ? overlook : over.overlook);
    }

    @Override
    public String toString() {
        return "MapStatus{target=" + target + ", zoom=" + zoom + ", overlook=" + overlook + "}";
    }

    public static final class Builder {
        private LatLng target;
        private float zoom = Float.NaN;
        private float overlook = Float.NaN;

        public Builder target(LatLng target) {
            this.target = target;
            return this;
        }

        public Builder zoom(float zoom) {
            this.zoom = zoom;
            return this;
        }

        public Builder overlook(float overlook) {
            this.overlook = overlook;
            return this;
        }

        public MapStatus build() {
            return new MapStatus(target, zoom, overlook);
        }
    }
}
