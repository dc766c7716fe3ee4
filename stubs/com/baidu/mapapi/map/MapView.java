// Stand-in for the Baidu Map SDK's com.baidu.mapapi.map.MapView (not served; the SDK carries native code):
// an ordinary View holding a BaiduMap. It draws the map's overlays and my-location dot on a plain background
// (no tiles), scrolls the map when dragged and passes taps to the map's click listeners.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * The stub paints a flat colour under the overlays instead of the SDK's map tiles.
 */
public class MapView extends View {
    private final BaiduMapOptions options;
    private final BaiduMap map;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int touchSlop;
    private String customStylePath;
    private boolean customStyleEnabled;
    private boolean resumed;
    private Point down;
    private Point last;
    private boolean dragging;

    public MapView(Context context, BaiduMapOptions options) {
        super(context);
        this.options = options;
        this.map = new BaiduMap(this);
        this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setClickable(true);
    }

    public BaiduMap getMap() {
        return map;
    }

    public void onResume() {
        resumed = true;
        invalidate();
    }

    public void onPause() {
        // Rendering does not stop here, since onDraw ignores resumed, unlike the SDK's onPause.
        resumed = false;
    }

    public void onDestroy() {
        resumed = false;
        map.clear();
    }

    public void setMapCustomStylePath(String path) {
        customStylePath = path;
        invalidate();
    }

    public void setMapCustomStyleEnable(boolean enabled) {
        customStyleEnabled = enabled;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawMap(canvas);
    }

    /** A dark background for the satellite layer and for a dark custom style, a light one otherwise. */
    void drawMap(Canvas canvas) {
        // The stub never reads the style file; a path containing "black" only picks the dark
        // colour.
        boolean dark = map.getMapType() == BaiduMap.MAP_TYPE_SATELLITE
                || (customStyleEnabled && customStylePath != null && customStylePath.contains("black"));
        canvas.drawColor(dark ? Color.rgb(40, 44, 52) : Color.rgb(236, 238, 232));
        List<Overlay> list;
        synchronized (map.overlays) {
            list = new ArrayList<>(map.overlays);
        }
        list.sort((a, b) -> Integer.compare(a.zIndex, b.zIndex));
        Projection projection = map.getProjection();
        for (Overlay o : list) {
            if (o.visible) o.draw(canvas, projection, paint, this);
        }
        MyLocationData data = map.getLocationData();
        if (map.isMyLocationEnabled() && data != null) {
            Point p = projection.toScreenLocation(new LatLng(data.latitude, data.longitude));
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.argb(60, 30, 120, 255));
            canvas.drawCircle(p.x, p.y, Math.max(12f, data.accuracy * projection.pixelsPerMetre(data.latitude)), paint);
            paint.setColor(Color.rgb(30, 120, 255));
            canvas.drawCircle(p.x, p.y, 12f, paint);
        }
    }

    /**
     * Only one-finger drags and taps are handled, with no pinch or double-tap zoom as in the SDK.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Point at = new Point((int) event.getX(), (int) event.getY());
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                down = at;
                last = at;
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (down == null) return false;
                if (!dragging && Math.hypot(at.x - down.x, at.y - down.y) > touchSlop) dragging = true;
                if (dragging && options.scrollGestures) {
                    map.scrollByGesture(last, at);
                    last = at;
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (down == null) return false;
                if (dragging) {
                    map.gestureFinished();
                } else {
                    map.click(at);
                }
                down = null;
                return true;
            case MotionEvent.ACTION_CANCEL:
                down = null;
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
