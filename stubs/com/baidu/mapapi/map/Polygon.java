// Stand-in for the Baidu Map SDK's com.baidu.mapapi.map.Polygon (not served; the SDK carries native code):
// a filled, outlined shape through points; getPoints hands out a copy the caller may change and set back.
package com.baidu.mapapi.map;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.view.View;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public final class Polygon extends Overlay {
    private List<LatLng> points = new ArrayList<>();
    int fillColor;
    Stroke stroke;
    private LineBloomType lineBloomType = LineBloomType.NONE;
    private float bloomAlpha;
    private float bloomGradientASpeed;
    private int bloomBlurTimes;
    private float bloomWidth;
    private LineBloomDirection lineBloomDirection = LineBloomDirection.BloomAround;

    public List<LatLng> getPoints() {
        return new ArrayList<>(points);
    }

    public void setPoints(List<LatLng> points) {
        this.points = new ArrayList<>(points);
        changed();
    }

    public int getFillColor() {
        return fillColor;
    }

    public void setFillColor(int color) {
        fillColor = color;
        changed();
    }

    public Stroke getStroke() {
        return stroke;
    }

    public LineBloomType getLineBloomType() {
        return lineBloomType;
    }

    public void setLineBloomType(LineBloomType type) {
        lineBloomType = type;
        changed();
    }

    public float getBloomAlpha() {
        return bloomAlpha;
    }

    public void setBloomAlpha(float alpha) {
        bloomAlpha = alpha;
    }

    public float getBloomGradientASpeed() {
        return bloomGradientASpeed;
    }

    public void setBloomGradientASpeed(float speed) {
        bloomGradientASpeed = speed;
    }

    public int getBloomBlurTimes() {
        return bloomBlurTimes;
    }

    public void setBloomBlurTimes(int times) {
        bloomBlurTimes = times;
    }

    public float getBloomWidth() {
        return bloomWidth;
    }

    public void setBloomWidth(float width) {
        bloomWidth = width;
        changed();
    }

    public LineBloomDirection getLineBloomDirection() {
        return lineBloomDirection;
    }

    public void setLineBloomDirection(LineBloomDirection direction) {
        lineBloomDirection = direction;
    }

    @Override
    void draw(Canvas canvas, Projection projection, Paint paint, View view) {
        if (points.size() < 2) return;
        android.graphics.Path path = path(points, projection, true);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(fillColor);
        canvas.drawPath(path, paint);
        if (stroke != null) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(stroke.color);
            // As in Circle, BLUR only swaps in the bloom width as the outline width; alpha,
            // gradient speed, blur count and bloom direction are stored but never drawn, while the
            // SDK renders the glow.
            paint.setStrokeWidth(lineBloomType == LineBloomType.BLUR ? bloomWidth : stroke.strokeWidth);
            canvas.drawPath(path, paint);
        }
    }

    @Override
    boolean contains(Point point, Projection projection, View view) {
        if (points.size() < 3) return false;
        // even-odd rule: count the edges a ray from the point to the right crosses
        boolean inside = false;
        Point a = projection.toScreenLocation(points.get(points.size() - 1));
        for (LatLng each : points) {
            Point b = projection.toScreenLocation(each);
            if ((a.y > point.y) != (b.y > point.y)
                    && point.x < a.x + (double) (b.x - a.x) * (point.y - a.y) / (b.y - a.y)) inside = !inside;
            a = b;
        }
        return inside;
    }
}
