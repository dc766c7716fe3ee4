// Stand-in for the Baidu Map SDK's com.baidu.mapapi.navi.NaviParaOption (not served; the SDK carries native code):
// start, end and end name of a navigation handed to the Baidu Maps app.
package com.baidu.mapapi.navi;

import com.baidu.mapapi.model.LatLng;

public final class NaviParaOption {
    private LatLng startPoint;
    private LatLng endPoint;
    private String endName;

    public NaviParaOption startPoint(LatLng point) {
        startPoint = point;
        return this;
    }

    public NaviParaOption endPoint(LatLng point) {
        endPoint = point;
        return this;
    }

    public NaviParaOption endName(String name) {
        endName = name;
        return this;
    }

    public LatLng getStartPoint() { return startPoint; }

    public LatLng getEndPoint() { return endPoint; }

    String getEndName() { return endName; }
}
