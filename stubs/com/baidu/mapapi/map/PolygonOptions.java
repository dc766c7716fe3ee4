// Stand-in for the Baidu Map SDK's com.baidu.mapapi.map.PolygonOptions (not served; the SDK carries native code).
package com.baidu.mapapi.map;

import android.os.Bundle;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public final class PolygonOptions extends OverlayOptions {
    private int fillColor = 0xFF000000;
    private Stroke stroke = new Stroke(5, 0xFF000000);
    private List<LatLng> points = new ArrayList<>();
    private Bundle extraInfo;
    private boolean visible = true;
    private boolean clickable = true;
    private int zIndex;

    public PolygonOptions fillColor(int color) {
        fillColor = color;
        return this;
    }

    public PolygonOptions stroke(Stroke stroke) {
        this.stroke = stroke;
        return this;
    }

    /**
     * Only a null list fails here, through the copy; the SDK's PolygonOptions.points throws
     * IllegalArgumentException on null and on fewer than three points.
     */
    public PolygonOptions points(List<LatLng> points) {
        this.points = new ArrayList<>(points);
        return this;
    }

    public PolygonOptions extraInfo(Bundle extraInfo) {
        this.extraInfo = extraInfo;
        return this;
    }

    public PolygonOptions visible(boolean visible) {
        this.visible = visible;
        return this;
    }

    public PolygonOptions setClickable(boolean clickable) {
        this.clickable = clickable;
        return this;
    }

    public PolygonOptions zIndex(int zIndex) {
        this.zIndex = zIndex;
        return this;
    }

    @Override
    Overlay newOverlay() {
        Polygon p = new Polygon();
        p.setPoints(points);
        p.fillColor = fillColor;
        p.stroke = stroke;
        p.extraInfo = extraInfo;
        p.visible = visible;
        p.clickable = clickable;
        p.zIndex = zIndex;
        return p;
    }
}
