// Stand-in for the Baidu Map SDK's com.baidu.mapapi.map.ArcOptions (not served; the SDK carries native code).
package com.baidu.mapapi.map;

import android.os.Bundle;

import com.baidu.mapapi.model.LatLng;

public final class ArcOptions extends OverlayOptions {
    private LatLng start;
    private LatLng middle;
    private LatLng end;
    private int color = 0xFF000000;
    private int width = 5;
    private Bundle extraInfo;
    private boolean visible = true;
    private int zIndex;
    private boolean clickable = true;

    /**
     * No point is checked here; the SDK's ArcOptions.points throws IllegalArgumentException on a
     * null point or on equal points.
     */
    public ArcOptions points(LatLng start, LatLng middle, LatLng end) {
        this.start = start;
        this.middle = middle;
        this.end = end;
        return this;
    }

    public ArcOptions color(int color) {
        this.color = color;
        return this;
    }

    public ArcOptions width(int width) {
        this.width = width;
        return this;
    }

    public ArcOptions extraInfo(Bundle extraInfo) {
        this.extraInfo = extraInfo;
        return this;
    }

    public ArcOptions visible(boolean visible) {
        this.visible = visible;
        return this;
    }

    public ArcOptions zIndex(int zIndex) {
        this.zIndex = zIndex;
        return this;
    }

    public ArcOptions setClickable(boolean clickable) {
        this.clickable = clickable;
        return this;
    }

    @Override
    Overlay newOverlay() {
        Arc a = new Arc();
        a.setPoints(start, middle, end);
        a.color = color;
        a.width = width;
        a.extraInfo = extraInfo;
        a.visible = visible;
        a.zIndex = zIndex;
        a.clickable = clickable;
        return a;
    }
}
