// Stand-in for the Baidu Map SDK's com.baidu.mapapi.map.BaiduMap (not served; the SDK carries native code):
// the map model behind a MapView. It keeps the overlays, the camera status, the layer switches, the my-location
// layer and the listeners; the MapView draws it and turns touches into its scroll and click callbacks.
// It may be called from timer threads, so its state is guarded and redraws are posted.
package com.baidu.mapapi.map;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.view.MotionEvent;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_SATELLITE = 2;
    public static final int MAP_TYPE_NONE = 3;

    final MapView view;
    final List<Overlay> overlays = new ArrayList<>();
    private final Projection projection = new Projection(this);
    private final UiSettings uiSettings = new UiSettings();
    private volatile MapStatus status = new MapStatus(new LatLng(0, 0), 12f, 0f);
    private volatile int mapType = MAP_TYPE_NORMAL;
    private volatile boolean trafficEnabled;
    boolean trafficUgcShown;
    boolean heatMapEnabled;
    boolean mapPoiShown = true;
    private volatile boolean myLocationEnabled;
    private volatile MyLocationConfiguration locationConfiguration;
    private volatile MyLocationData locationData;
    Point compassPosition;
    final int[] viewPadding = new int[4];

    OnMapLoadedCallback onMapLoadedCallback;
    OnMarkerClickListener onMarkerClickListener;
    OnCircleClickListener onCircleClickListener;
    OnArcClickListener onArcClickListener;
    OnPolygonClickListener onPolygonClickListener;
    OnMapClickListener onMapClickListener;
    OnMapStatusChangeListener onMapStatusChangeListener;
    onMapGestureListener onMapGestureListener;

    BaiduMap(MapView view) {
        this.view = view;
    }

    static float clampZoom(float zoom) {
        return Math.max(4f, Math.min(21f, zoom));
    }

    int width() {
        return view.getWidth();
    }

    int height() {
        return view.getHeight();
    }

    void invalidate() {
        view.postInvalidate();
    }

    public int getMapType() {
        return mapType;
    }

    public void setMapType(int mapType) {
        this.mapType = mapType;
        invalidate();
    }

    public boolean isTrafficEnabled() {
        return trafficEnabled;
    }

    public void setTrafficEnabled(boolean enabled) {
        trafficEnabled = enabled;
        invalidate();
    }

    public void showTrafficUGCMap(boolean show) {
        trafficUgcShown = show;
        invalidate();
    }

    public void setBaiduHeatMapEnabled(boolean enabled) {
        heatMapEnabled = enabled;
        invalidate();
    }

    public void showMapPoi(boolean show) {
        mapPoiShown = show;
        invalidate();
    }

    /** The stand-in draws no base-map POIs, so a POI tag switch has nothing to hide. */
    public void setPoiTagEnable(PoiTagType type, boolean enabled) {
    }

    public void setCompassPosition(Point point) {
        compassPosition = point;
    }

    public void setViewPadding(int left, int top, int right, int bottom) {
        viewPadding[0] = left;
        viewPadding[1] = top;
        viewPadding[2] = right;
        viewPadding[3] = bottom;
    }

    public MapStatus getMapStatus() {
        return status;
    }

    public Projection getProjection() {
        return projection;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public MyLocationConfiguration getLocationConfiguration() {
        return locationConfiguration;
    }

    public void setMyLocationConfiguration(MyLocationConfiguration configuration) {
        locationConfiguration = configuration;
        invalidate();
    }

    public MyLocationData getLocationData() {
        return locationData;
    }

    public void setMyLocationData(MyLocationData data) {
        locationData = data;
        MyLocationConfiguration configuration = locationConfiguration;
        if (data != null && configuration != null && configuration.locationMode != MyLocationConfiguration.LocationMode.NORMAL) {
            // Following and compass modes keep the camera on the fix.
            status = new MapStatus(new LatLng(data.latitude, data.longitude), status.zoom, status.overlook);
        }
        invalidate();
    }

    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
        invalidate();
    }

    public void setMapStatus(MapStatusUpdate update) {
        MapStatus next = update.apply(status, width(), height());
        status = new MapStatus(next.target, clampZoom(next.zoom), next.overlook);
        OnMapStatusChangeListener listener = onMapStatusChangeListener;
        if (listener != null) {
            listener.onMapStatusChangeStart(status);
            listener.onMapStatusChangeStart(status, OnMapStatusChangeListener.REASON_DEVELOPER_ANIMATION);
            listener.onMapStatusChange(status);
            listener.onMapStatusChangeFinish(status);
        }
        invalidate();
    }

    /** The stand-in has no animation: the camera takes the new status at once. */
    public void animateMapStatus(MapStatusUpdate update) {
        setMapStatus(update);
    }

    public Overlay addOverlay(OverlayOptions options) {
        Overlay overlay = options.newOverlay();
        overlay.map = this;
        synchronized (overlays) {
            overlays.add(overlay);
        }
        invalidate();
        return overlay;
    }

    public List<Overlay> addOverlays(List<OverlayOptions> options) {
        List<Overlay> added = new ArrayList<>();
        for (OverlayOptions o : options) added.add(addOverlay(o));
        return added;
    }

    public void removeOverLays(List<? extends Overlay> list) {
        synchronized (overlays) {
            for (Overlay o : list) {
                if (o != null && overlays.remove(o)) o.map = null;
            }
        }
        invalidate();
    }

    void removeOverlay(Overlay overlay) {
        synchronized (overlays) {
            overlays.remove(overlay);
        }
        overlay.map = null;
        invalidate();
    }

    public void clear() {
        synchronized (overlays) {
            for (Overlay o : overlays) o.map = null;
            overlays.clear();
        }
        invalidate();
    }

    /** A particle effect is only an animation on the real map; the stand-in redraws. */
    public void showParticleEffectByType(ParticleEffectType type) {
        invalidate();
    }

    /** Draws the map into a bitmap of the view's size and hands it over on the view's thread. */
    public void snapshot(final SnapshotReadyCallback callback) {
        view.post(() -> {
            Bitmap bitmap = Bitmap.createBitmap(Math.max(1, width()), Math.max(1, height()), Bitmap.Config.ARGB_8888);
            view.drawMap(new Canvas(bitmap));
            callback.onSnapshotReady(bitmap);
        });
    }

    /** Called once the view is attached and laid out, as the real map does after its first frame. */
    public void setOnMapLoadedCallback(OnMapLoadedCallback callback) {
        onMapLoadedCallback = callback;
        view.post(() -> {
            if (onMapLoadedCallback == callback) callback.onMapLoaded();
        });
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        onMarkerClickListener = listener;
    }

    public void setOnCircleClickListener(OnCircleClickListener listener) {
        onCircleClickListener = listener;
    }

    public void setOnArcClickListener(OnArcClickListener listener) {
        onArcClickListener = listener;
    }

    public void setOnPolygonClickListener(OnPolygonClickListener listener) {
        onPolygonClickListener = listener;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        onMapClickListener = listener;
    }

    public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
        onMapStatusChangeListener = listener;
    }

    public void setOnMapGestureListener(onMapGestureListener listener) {
        onMapGestureListener = listener;
    }

    /** A drag of the map by a pixel delta, as the view's touch handling reports it. */
    void scrollByGesture(Point from, Point to) {
        double[] c = Projection.world(status.target, status.zoom);
        status = new MapStatus(Projection.unworld(c[0] - (to.x - from.x), c[1] - (to.y - from.y), status.zoom),
                status.zoom, status.overlook);
        if (onMapGestureListener != null) onMapGestureListener.onMapScroll(from, to, status);
        if (onMapStatusChangeListener != null) onMapStatusChangeListener.onMapStatusChange(status);
        invalidate();
    }

    void gestureFinished() {
        if (onMapGestureListener != null) onMapGestureListener.onMapStatusChangeFinish(status);
        if (onMapStatusChangeListener != null) onMapStatusChangeListener.onMapStatusChangeFinish(status);
    }

    /** A tap: the topmost clickable overlay under it gets the click, otherwise the map does. */
    void click(Point point) {
        List<Overlay> candidates;
        synchronized (overlays) {
            candidates = new ArrayList<>(overlays);
        }
        candidates.sort((a, b) -> Integer.compare(b.zIndex, a.zIndex));
        for (Overlay o : candidates) {
            if (!o.visible || !o.clickable || !o.contains(point, projection, view)) continue;
            if (o instanceof Marker && onMarkerClickListener != null) {
                if (onMarkerClickListener.onMarkerClick((Marker) o)) return;
            } else if (o instanceof Circle && onCircleClickListener != null) {
                if (onCircleClickListener.onCircleClick((Circle) o)) return;
            } else if (o instanceof Arc && onArcClickListener != null) {
                if (onArcClickListener.onArcClick((Arc) o)) return;
            } else if (o instanceof Polygon && onPolygonClickListener != null) {
                if (onPolygonClickListener.onPolygonClick((Polygon) o)) return;
            }
        }
        // Only onMapClick is called here, with the tapped point; the real SDK calls onMapPoiClick
        // when a base-map POI is tapped, but this stub has no base-map POIs to hit.
        if (onMapClickListener != null) onMapClickListener.onMapClick(projection.fromScreenLocation(point));
    }

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnCircleClickListener {
        boolean onCircleClick(Circle circle);
    }

    public interface OnArcClickListener {
        boolean onArcClick(Arc arc);
    }

    public interface OnPolygonClickListener {
        boolean onPolygonClick(Polygon polygon);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng point);

        void onMapPoiClick(MapPoi poi);
    }

    public interface OnMapStatusChangeListener {
        int REASON_DEVELOPER_ANIMATION = 3;

        void onMapStatusChangeStart(MapStatus status);

        void onMapStatusChangeStart(MapStatus status, int reason);

        void onMapStatusChange(MapStatus status);

        void onMapStatusChangeFinish(MapStatus status);
    }

    public interface onMapGestureListener {
        boolean onMapDoubleTouch(Point point, MapStatus status);

        boolean onMapFling(MotionEvent event, float velocityX, float velocityY, MapStatus status);

        boolean onMapKneading(Point a, Point b, MapStatus status);

        boolean onMapOverLooking(Point a, Point b, MapStatus status);

        boolean onMapTwoClick(Point a, Point b, MapStatus status);

        boolean onMapScroll(Point from, Point to, MapStatus status);

        void onMapStatusChangeFinish(MapStatus status);
    }

    public interface SnapshotReadyCallback {
        void onSnapshotReady(Bitmap snapshot);
    }
}
