// Stand-in for the Baidu Map SDK's com.baidu.mapapi.CoordType (not served; the SDK carries native code):
// the coordinate system the map and searches use.
package com.baidu.mapapi;

public enum CoordType {
    GCJ02
}
