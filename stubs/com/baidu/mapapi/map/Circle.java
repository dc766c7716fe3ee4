// Stand-in for the Baidu Map SDK's com.baidu.mapapi.map.Circle (not served; the SDK carries native code):
// a circle of a radius in metres around a centre.
package com.baidu.mapapi.map;

import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Point;
import android.view.View;

import com.baidu.mapapi.model.LatLng;

public final class Circle extends Overlay {
    LatLng center;
    private int radius;
    int fillColor;
    Stroke stroke;
    private boolean dottedStroke;
    private LineBloomType lineBloomType = LineBloomType.NONE;
    private float bloomAlpha;
    private float bloomGradientASpeed;
    private int bloomBlurTimes;
    private float bloomWidth;

    public LatLng getCenter() {
        return center;
    }

    public int getRadius() {
        return radius;
    }

    public void setRadius(int radius) {
        this.radius = radius;
        changed();
    }

    public int getFillColor() {
        return fillColor;
    }

    public void setFillColor(int color) {
        fillColor = color;
        changed();
    }

    public boolean isDottedStroke() {
        return dottedStroke;
    }

    public void setDottedStroke(boolean dotted) {
        dottedStroke = dotted;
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

    private float pixelRadius(Projection projection) {
        return radius * projection.pixelsPerMetre(center.latitude);
    }

    @Override
    void draw(Canvas canvas, Projection projection, Paint paint, View view) {
        Point c = projection.toScreenLocation(center);
        float r = pixelRadius(projection);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(fillColor);
        canvas.drawCircle(c.x, c.y, r, paint);
        if (stroke != null) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(stroke.color);
            // The stub draws no glow: with BLUR it only uses the bloom width as the outline width,
            // and the bloom alpha, gradient speed and blur count are stored but never drawn,
            // unlike the SDK, which renders the bloom around the outline.
            paint.setStrokeWidth(lineBloomType == LineBloomType.BLUR ? bloomWidth : stroke.strokeWidth);
            paint.setPathEffect(dottedStroke ? new DashPathEffect(new float[]{12f, 12f}, 0) : null);
            canvas.drawCircle(c.x, c.y, r, paint);
            paint.setPathEffect(null);
        }
    }

    @Override
    boolean contains(Point point, Projection projection, View view) {
        Point c = projection.toScreenLocation(center);
        return Math.hypot(point.x - c.x, point.y - c.y) <= pixelRadius(projection);
    }
}
