// Stand-in for the Baidu Map SDK's com.baidu.mapapi.map.CircleOptions (not served; the SDK carries native code).
package com.baidu.mapapi.map;

import android.os.Bundle;

import com.baidu.mapapi.model.LatLng;

public final class CircleOptions extends OverlayOptions {
    private LatLng center;
    private int radius;
    private int fillColor = 0xFF000000;
    private Stroke stroke = new Stroke(5, 0xFF000000);
    private Bundle extraInfo;
    private int zIndex;
    private boolean visible = true;
    private boolean clickable = true;

    /**
     * A null centre is kept here; the SDK's CircleOptions.center throws IllegalArgumentException
     * on null.
     */
    public CircleOptions center(LatLng center) {
        this.center = center;
        return this;
    }

    public CircleOptions radius(int radius) {
        this.radius = radius;
        return this;
    }

    public CircleOptions fillColor(int color) {
        fillColor = color;
        return this;
    }

    public CircleOptions stroke(Stroke stroke) {
        this.stroke = stroke;
        return this;
    }

    public CircleOptions extraInfo(Bundle extraInfo) {
        this.extraInfo = extraInfo;
        return this;
    }

    public CircleOptions zIndex(int zIndex) {
        this.zIndex = zIndex;
        return this;
    }

    public CircleOptions visible(boolean visible) {
        this.visible = visible;
        return this;
    }

    public CircleOptions setClickable(boolean clickable) {
        this.clickable = clickable;
        return this;
    }

    @Override
    Overlay newOverlay() {
        Circle c = new Circle();
        c.center = center;
        c.setRadius(radius);
        c.fillColor = fillColor;
        c.stroke = stroke;
        c.extraInfo = extraInfo;
        c.zIndex = zIndex;
        c.visible = visible;
        c.clickable = clickable;
        return c;
    }
}
