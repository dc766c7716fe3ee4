// Stand-in for the Baidu Map SDK's com.baidu.mapapi.utils.DistanceUtil (not served; the SDK carries native code):
// great-circle distance in metres (haversine on the mean earth sphere).
package com.baidu.mapapi.utils;

import com.baidu.mapapi.model.LatLng;

public final class DistanceUtil {
    /** Mean earth radius in metres, shared with AreaUtil. */
    static final double EARTH_RADIUS = 6371008.8;

    private DistanceUtil() {
    }

    public static double getDistance(LatLng a, LatLng b) {
        double lat1 = Math.toRadians(a.latitude), lat2 = Math.toRadians(b.latitude);
        double dLat = lat2 - lat1, dLon = Math.toRadians(b.longitude - a.longitude);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 2 * EARTH_RADIUS * Math.asin(Math.min(1, Math.sqrt(h)));
    }
}
