// Stand-in for the Baidu Map SDK's com.baidu.mapapi.map.Overlay (not served; the SDK carries native code):
// something drawn on a BaiduMap, with its extra-info bundle, visibility and drawing order.
package com.baidu.mapapi.map;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.os.Bundle;
import android.view.View;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

public abstract class Overlay {
    BaiduMap map;
    Bundle extraInfo;
    boolean visible = true;
    boolean clickable;
    int zIndex;

    public Bundle getExtraInfo() {
        return extraInfo;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
        changed();
    }

    public void remove() {
        BaiduMap m = map;
        if (m != null) m.removeOverlay(this);
    }

    void changed() {
        BaiduMap m = map;
        if (m != null) m.invalidate();
    }

    abstract void draw(Canvas canvas, Projection projection, Paint paint, View view);

    /** Whether a tap at this view point hits the overlay; only clickable kinds answer. */
    boolean contains(Point point, Projection projection, View view) {
        return false;
    }

    static android.graphics.Path path(List<LatLng> points, Projection projection, boolean close) {
        android.graphics.Path path = new android.graphics.Path();
        for (int i = 0; i < points.size(); i++) {
            Point p = projection.toScreenLocation(points.get(i));
            if (i == 0) path.moveTo(p.x, p.y);
            else path.lineTo(p.x, p.y);
        }
        if (close) path.close();
        return path;
    }
}
