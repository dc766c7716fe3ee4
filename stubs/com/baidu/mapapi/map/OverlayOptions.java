// Stand-in for the Baidu Map SDK's com.baidu.mapapi.map.OverlayOptions (not served; the SDK carries native code):
// the description an overlay is made from when it is added to a map.
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
    abstract Overlay newOverlay();
}
