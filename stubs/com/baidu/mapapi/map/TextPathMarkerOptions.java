// Stand-in for the Baidu Map SDK's com.baidu.mapapi.map.TextPathMarkerOptions (not served; the SDK carries native code).
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public final class TextPathMarkerOptions extends OverlayOptions {
    private String text = "";
    private int textSize = 12;
    private List<LatLng> points = new ArrayList<>();
    private int textColor = 0xFF000000;
    private int borderWidth;
    private int borderColor;
    private int zIndex;

    public TextPathMarkerOptions text(String text) {
        this.text = text;
        return this;
    }

    public TextPathMarkerOptions textSize(int size) {
        textSize = size;
        return this;
    }

    public TextPathMarkerOptions points(List<LatLng> points) {
        this.points = new ArrayList<>(points);
        return this;
    }

    public TextPathMarkerOptions textColor(int color) {
        textColor = color;
        return this;
    }

    public TextPathMarkerOptions textBorderWidth(int width) {
        borderWidth = width;
        return this;
    }

    public TextPathMarkerOptions textBorderColor(int color) {
        borderColor = color;
        return this;
    }

    public TextPathMarkerOptions zIndex(int zIndex) {
        this.zIndex = zIndex;
        return this;
    }

    @Override
    Overlay newOverlay() {
        TextPathMarker m = new TextPathMarker();
        m.setText(text);
        m.setPoints(points);
        m.textSize = textSize;
        m.textColor = textColor;
        m.borderWidth = borderWidth;
        m.borderColor = borderColor;
        m.zIndex = zIndex;
        return m;
    }
}
