// Stand-in for the Baidu Map SDK's com.baidu.mapapi.map.BaiduMapOptions (not served; the SDK carries native code):
// the switches a MapView is built with; the stand-in view honours the scroll gesture switch.
package com.baidu.mapapi.map;

import android.graphics.Point;

public final class BaiduMapOptions {
    boolean zoomControls = true;
    boolean compass = true;
    boolean overlookingGestures = true;
    boolean rotateGestures = true;
    boolean scrollGestures = true;
    boolean zoomGestures = true;
    boolean scaleControl = true;
    Point scaleControlPosition;

    public BaiduMapOptions zoomControlsEnabled(boolean enabled) {
        zoomControls = enabled;
        return this;
    }

    public BaiduMapOptions compassEnabled(boolean enabled) {
        compass = enabled;
        return this;
    }

    public BaiduMapOptions overlookingGesturesEnabled(boolean enabled) {
        overlookingGestures = enabled;
        return this;
    }

    public BaiduMapOptions rotateGesturesEnabled(boolean enabled) {
        rotateGestures = enabled;
        return this;
    }

    public BaiduMapOptions scrollGesturesEnabled(boolean enabled) {
        scrollGestures = enabled;
        return this;
    }

    public BaiduMapOptions zoomGesturesEnabled(boolean enabled) {
        zoomGestures = enabled;
        return this;
    }

    public BaiduMapOptions scaleControlEnabled(boolean enabled) {
        scaleControl = enabled;
        return this;
    }

    public BaiduMapOptions scaleControlPosition(Point position) {
        scaleControlPosition = position;
        return this;
    }
}
