// Stand-in for the Baidu Map SDK's com.baidu.mapapi.map.TextPathMarker (not served; the SDK carries native code):
// a text written along a path of points.
package com.baidu.mapapi.map;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public final class TextPathMarker extends Overlay {
    private String text = "";
    private List<LatLng> points = new ArrayList<>();
    int textSize;
    int textColor;
    int borderWidth;
    int borderColor;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
        changed();
    }

    public List<LatLng> getPoints() {
        return new ArrayList<>(points);
    }

    public void setPoints(List<LatLng> points) {
        this.points = new ArrayList<>(points);
        changed();
    }

    @Override
    void draw(Canvas canvas, Projection projection, Paint paint, View view) {
        if (points.size() < 2 || text == null || text.isEmpty()) return;
        android.graphics.Path path = path(points, projection, false);
        paint.setTextSize(textSize);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(borderWidth);
        paint.setColor(borderColor);
        canvas.drawTextOnPath(text, path, 0, 0, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(textColor);
        canvas.drawTextOnPath(text, path, 0, 0, paint);
    }
}
