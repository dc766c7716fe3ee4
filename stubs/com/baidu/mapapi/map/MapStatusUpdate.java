// Stand-in for the Baidu Map SDK's com.baidu.mapapi.map.MapStatusUpdate (not served; the SDK carries native code):
// a change of the map's camera, worked out against the current status and the view's size when applied.
package com.baidu.mapapi.map;

public abstract class MapStatusUpdate {
    abstract MapStatus apply(MapStatus current, int width, int height);
}
