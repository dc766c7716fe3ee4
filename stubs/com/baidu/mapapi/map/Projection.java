// Stand-in for the Baidu Map SDK's com.baidu.mapapi.map.Projection (not served; the SDK carries native code):
// converts between geographic points and view pixels with the Web Mercator projection of the map's current status
// (256 px world at zoom 0, the status target at the view's centre).
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

public final class Projection {
    private final BaiduMap map;

    Projection(BaiduMap map) {
        this.map = map;
    }

    static double worldSize(float zoom) {
        return 256 * Math.pow(2, zoom);
    }

    /** World pixel coordinates of a point at the given zoom. */
    static double[] world(LatLng p, float zoom) {
        double size = worldSize(zoom);
        double sin = Math.sin(Math.toRadians(Math.max(-85.05112878, Math.min(85.05112878, p.latitude))));
        double x = (p.longitude + 180) / 360 * size;
        double y = (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * size;
        return new double[]{x, y};
    }

    static LatLng unworld(double x, double y, float zoom) {
        double size = worldSize(zoom);
        double lon = x / size * 360 - 180;
        double n = Math.PI - 2 * Math.PI * y / size;
        double lat = Math.toDegrees(Math.atan(Math.sinh(n)));
        return new LatLng(lat, lon);
    }

    public Point toScreenLocation(LatLng point) {
        MapStatus s = map.getMapStatus();
        double[] c = world(s.target, s.zoom);
        double[] p = world(point, s.zoom);
        return new Point((int) Math.round(map.width() / 2.0 + p[0] - c[0]),
                (int) Math.round(map.height() / 2.0 + p[1] - c[1]));
    }

    public LatLng fromScreenLocation(Point point) {
        MapStatus s = map.getMapStatus();
        double[] c = world(s.target, s.zoom);
        return unworld(c[0] + point.x - map.width() / 2.0, c[1] + point.y - map.height() / 2.0, s.zoom);
    }

    /** View pixels per metre at a latitude. */
    float pixelsPerMetre(double latitude) {
        double metresPerPixel = Math.cos(Math.toRadians(latitude)) * 2 * Math.PI * 6378137
                / worldSize(map.getMapStatus().zoom);
        return (float) (1 / metresPerPixel);
    }
}
