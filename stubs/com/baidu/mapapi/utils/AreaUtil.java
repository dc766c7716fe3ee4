// Stand-in for the Baidu Map SDK's com.baidu.mapapi.utils.AreaUtil (not served; the SDK carries native code):
// the area in square metres of a closed polygon on the earth sphere (spherical excess).
package com.baidu.mapapi.utils;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

public final class AreaUtil {
    private AreaUtil() {
    }

    public static double calculateArea(List<LatLng> points) {
        if (points == null || points.size() < 3) return 0;
        double total = 0;
        LatLng prev = points.get(points.size() - 1);
        double prevTanLat = Math.tan((Math.PI / 2 - Math.toRadians(prev.latitude)) / 2);
        double prevLng = Math.toRadians(prev.longitude);
        for (LatLng p : points) {
            double tanLat = Math.tan((Math.PI / 2 - Math.toRadians(p.latitude)) / 2);
            double lng = Math.toRadians(p.longitude);
            // signed area of the triangle (pole, prev, p)
            double dLng = lng - prevLng, t = tanLat * prevTanLat;
            total += 2 * Math.atan2(t * Math.sin(dLng), 1 + t * Math.cos(dLng));
            prevTanLat = tanLat;
            prevLng = lng;
        }
        return Math.abs(total * DistanceUtil.EARTH_RADIUS * DistanceUtil.EARTH_RADIUS);
    }
}
