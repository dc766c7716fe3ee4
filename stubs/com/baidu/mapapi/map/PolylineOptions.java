// Stand-in for the Baidu Map SDK's com.baidu.mapapi.map.PolylineOptions (not served; the SDK carries native code).
package com.baidu.mapapi.map;

import android.os.Bundle;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public final class PolylineOptions extends OverlayOptions {
    private int width = 5;
    private int color = 0xFF000000;
    private List<LatLng> points = new ArrayList<>();
    private boolean visible = true;
    private LineCapType lineCapType = LineCapType.LineCapButt;
    private boolean dottedLine;
    private int zIndex;
    private Bundle extraInfo;
    private boolean clickable = true;

    public enum LineCapType { LineCapButt, LineCapRound }

    public enum LineBloomType { NONE, BLUR }

    public PolylineOptions width(int width) {
        this.width = width;
        return this;
    }

    public PolylineOptions color(int color) {
        this.color = color;
        return this;
    }

    public PolylineOptions points(List<LatLng> points) {
        this.points = new ArrayList<>(points);
        return this;
    }

    public PolylineOptions visible(boolean visible) {
        this.visible = visible;
        return this;
    }

    public PolylineOptions lineCapType(LineCapType type) {
        lineCapType = type;
        return this;
    }

    public PolylineOptions dottedLine(boolean dotted) {
        dottedLine = dotted;
        return this;
    }

    public PolylineOptions zIndex(int zIndex) {
        this.zIndex = zIndex;
        return this;
    }

    public PolylineOptions extraInfo(Bundle extraInfo) {
        this.extraInfo = extraInfo;
        return this;
    }

    public PolylineOptions clickable(boolean clickable) {
        this.clickable = clickable;
        return this;
    }

    /**
     * This stub never passes the lineCapType to the Polyline, which always draws round ends, while
     * the SDK applies the chosen cap type.
     */
    @Override
    Overlay newOverlay() {
        Polyline p = new Polyline();
        p.setPoints(points);
        p.width = width;
        p.color = color;
        p.dotted = dottedLine;
        p.visible = visible;
        p.zIndex = zIndex;
        p.extraInfo = extraInfo;
        p.clickable = clickable;
        return p;
    }
}
