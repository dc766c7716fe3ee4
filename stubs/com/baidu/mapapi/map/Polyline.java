// Stand-in for the Baidu Map SDK's com.baidu.mapapi.map.Polyline (not served; the SDK carries native code):
// a line through points; getPoints hands out a copy the caller may change and set back.
package com.baidu.mapapi.map;

import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.view.View;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public final class Polyline extends Overlay {
    private List<LatLng> points = new ArrayList<>();
    int color;
    int width;
    boolean dotted;
    private PolylineOptions.LineBloomType lineBloomType = PolylineOptions.LineBloomType.NONE;
    private int bloomAlpha;
    private float bloomGradientASpeed;
    private int bloomBlurTimes;
    private int bloomWidth;

    public List<LatLng> getPoints() {
        return new ArrayList<>(points);
    }

    public void setPoints(List<LatLng> points) {
        this.points = new ArrayList<>(points);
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

    public PolylineOptions.LineBloomType getLineBloomType() {
        return lineBloomType;
    }

    public void setLineBloomType(PolylineOptions.LineBloomType type) {
        lineBloomType = type;
        changed();
    }

    public int getBloomAlpha() {
        return bloomAlpha;
    }

    public void setBloomAlpha(int alpha) {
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

    public int getBloomWidth() {
        return bloomWidth;
    }

    public void setBloomWidth(int width) {
        bloomWidth = width;
        changed();
    }

    @Override
    void draw(Canvas canvas, Projection projection, Paint paint, View view) {
        if (points.size() < 2) return;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        // BLUR is imitated here by one flat band of bloomWidth at a third of bloomAlpha, and
        // bloomBlurTimes and bloomGradientASpeed are stored but never drawn, whereas the SDK
        // actually blurs the glow.
        if (lineBloomType == PolylineOptions.LineBloomType.BLUR) {
            // The glow of a highlighted line: a wide, faint band under it.
            paint.setColor((color & 0x00FFFFFF) | (Math.min(255, bloomAlpha) / 3 << 24));
            paint.setStrokeWidth(bloomWidth);
            canvas.drawPath(path(points, projection, false), paint);
        }
        paint.setColor(color);
        paint.setStrokeWidth(width);
        paint.setPathEffect(dotted ? new DashPathEffect(new float[]{width * 2f, width * 2f}, 0) : null);
        canvas.drawPath(path(points, projection, false), paint);
        paint.setPathEffect(null);
    }
}
