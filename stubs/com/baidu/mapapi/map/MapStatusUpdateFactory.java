// Stand-in for the Baidu Map SDK's com.baidu.mapapi.map.MapStatusUpdateFactory (not served; the SDK carries native code):
// builds the camera changes the app asks for (new status, zoom, fit bounds, scroll).
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

public final class MapStatusUpdateFactory {
    private MapStatusUpdateFactory() {
    }

    public static MapStatusUpdate newMapStatus(final MapStatus status) {
        return new MapStatusUpdate() {
            @Override
            MapStatus apply(MapStatus current, int width, int height) {
                return current.merge(status);
            }
        };
    }

    public static MapStatusUpdate zoomBy(final float amount) {
        return new MapStatusUpdate() {
            @Override
            MapStatus apply(MapStatus current, int width, int height) {
                return new MapStatus(current.target, current.zoom + amount, current.overlook);
            }
        };
    }

    public static MapStatusUpdate zoomTo(final float zoom) {
        return new MapStatusUpdate() {
            @Override
            MapStatus apply(MapStatus current, int width, int height) {
                return new MapStatus(current.target, zoom, current.overlook);
            }
        };
    }

    /** Centres the bounds and takes the largest zoom at which they fit inside the padded view. */
    public static MapStatusUpdate newLatLngBounds(final LatLngBounds bounds, final int left, final int top,
                                                  final int right, final int bottom) {
        return new MapStatusUpdate() {
            @Override
            MapStatus apply(MapStatus current, int width, int height) {
                double[] ne = Projection.world(bounds.northeast, 0);
                double[] sw = Projection.world(bounds.southwest, 0);
                LatLng centre = Projection.unworld((ne[0] + sw[0]) / 2, (ne[1] + sw[1]) / 2, 0);
                double spanX = Math.abs(ne[0] - sw[0]);
                double spanY = Math.abs(ne[1] - sw[1]);
                int availableX = Math.max(1, width - left - right);
                int availableY = Math.max(1, height - top - bottom);
                float zoom = current.zoom;
                if (spanX > 0 || spanY > 0) {
                    double scale = Math.min(spanX > 0 ? availableX / spanX : Double.MAX_VALUE,
                            spanY > 0 ? availableY / spanY : Double.MAX_VALUE);
                    zoom = (float) (Math.log(scale) / Math.log(2));
                }
                // The padding shifts the centre of the free area away from the view's centre.
                MapStatus fitted = new MapStatus(centre, BaiduMap.clampZoom(zoom), current.overlook);
                Point shift = new Point((left - right) / 2, (top - bottom) / 2);
                double[] c = Projection.world(centre, fitted.zoom);
                return new MapStatus(Projection.unworld(c[0] - shift.x, c[1] - shift.y, fitted.zoom),
                        fitted.zoom, current.overlook);
            }
        };
    }

    public static MapStatusUpdate scrollBy(final int dx, final int dy) {
        return new MapStatusUpdate() {
            @Override
            MapStatus apply(MapStatus current, int width, int height) {
                double[] c = Projection.world(current.target, current.zoom);
                return new MapStatus(Projection.unworld(c[0] + dx, c[1] + dy, current.zoom),
                        current.zoom, current.overlook);
            }
        };
    }
}
