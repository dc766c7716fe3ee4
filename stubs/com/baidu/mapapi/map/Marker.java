// Stand-in for the Baidu Map SDK's com.baidu.mapapi.map.Marker (not served; the SDK carries native code):
// an icon pinned to a point, with optional rich-view labels beside it.
package com.baidu.mapapi.map;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.View;

import com.baidu.mapapi.map.bmsdk.ui.RichView;
import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public final class Marker extends Overlay {
    LatLng position;
    BitmapDescriptor icon;
    float anchorX = 0.5f;
    float anchorY = 1f;
    int yOffset;
    private final List<RichView> richViews = new ArrayList<>();

    public LatLng getPosition() {
        return position;
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }

    /**
     * A null icon is taken here, and the marker then draws as a red 24 dp dot; the SDK's
     * Marker.setIcon throws IllegalArgumentException on null.
     */
    public void setIcon(BitmapDescriptor icon) {
        this.icon = icon;
        changed();
    }

    public void addRichView(RichView richView) {
        richViews.add(richView);
        changed();
    }

    public void updateRichView() {
        changed();
    }

    /** The icon's rectangle in view pixels (24 dp square when there is no icon). */
    private Rect bounds(Projection projection, View view) {
        Bitmap b = icon == null ? null : icon.bitmap(view.getResources());
        int side = Math.round(24 * view.getResources().getDisplayMetrics().density);
        int w = b == null ? side : b.getWidth();
        int h = b == null ? side : b.getHeight();
        Point p = projection.toScreenLocation(position);
        int left = Math.round(p.x - w * anchorX);
        int top = Math.round(p.y - h * anchorY - yOffset);
        return new Rect(left, top, left + w, top + h);
    }

    @Override
    void draw(Canvas canvas, Projection projection, Paint paint, View view) {
        Rect r = bounds(projection, view);
        Bitmap b = icon == null ? null : icon.bitmap(view.getResources());
        if (b != null) {
            canvas.drawBitmap(b, null, r, paint);
        } else {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(0xFFE53935);
            canvas.drawCircle(r.exactCenterX(), r.exactCenterY(), r.width() / 2f, paint);
        }
        float zoom = map == null ? 0 : map.getMapStatus().zoom;
        for (RichView v : richViews) v.draw(canvas, paint, r, zoom);
    }

    @Override
    boolean contains(Point point, Projection projection, View view) {
        return bounds(projection, view).contains(point.x, point.y);
    }
}
