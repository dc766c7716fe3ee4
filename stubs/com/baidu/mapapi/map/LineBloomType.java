// Stand-in for the Baidu Map SDK's com.baidu.mapapi.map.LineBloomType (not served; the SDK carries native code):
// the glow of a polygon's or circle's outline.
package com.baidu.mapapi.map;

public enum LineBloomType { NONE, BLUR }
