// Stand-in for the Baidu Map SDK's com.baidu.mapapi.map.Arc (not served; the SDK carries native code):
// a circular arc from a start point through a middle point to an end point.
package com.baidu.mapapi.map;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.view.View;

import com.baidu.mapapi.model.LatLng;

/**
 * Draws a quadratic curve through the three points, where the real SDK's arc follows the circle
 * through them, so the bulge differs; a tap hits only within 12 dp of one of the three points.
 */
public final class Arc extends Overlay {
    private LatLng start;
    private LatLng middle;
    private LatLng end;
    int color;
    int width;

    public LatLng getStartPoint() {
        return start;
    }

    public LatLng getMiddlePoint() {
        return middle;
    }

    public LatLng getEndPoint() {
        return end;
    }

    public void setPoints(LatLng start, LatLng middle, LatLng end) {
        this.start = start;
        this.middle = middle;
        this.end = end;
        changed();
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
        changed();
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
        changed();
    }

    /** The arc drawn as the quadratic curve that passes through the middle point. */
    private android.graphics.Path path(Projection projection) {
        Point a = projection.toScreenLocation(start);
        Point m = projection.toScreenLocation(middle);
        Point b = projection.toScreenLocation(end);
        android.graphics.Path path = new android.graphics.Path();
        path.moveTo(a.x, a.y);
        path.quadTo(2 * m.x - (a.x + b.x) / 2f, 2 * m.y - (a.y + b.y) / 2f, b.x, b.y);
        return path;
    }

    @Override
    void draw(Canvas canvas, Projection projection, Paint paint, View view) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(color);
        paint.setStrokeWidth(width);
        canvas.drawPath(path(projection), paint);
    }

    @Override
    boolean contains(Point point, Projection projection, View view) {
        float slop = 12 * view.getResources().getDisplayMetrics().density;
        for (LatLng p : new LatLng[]{start, middle, end}) {
            Point s = projection.toScreenLocation(p);
            if (Math.hypot(point.x - s.x, point.y - s.y) <= slop) return true;
        }
        return false;
    }
}
