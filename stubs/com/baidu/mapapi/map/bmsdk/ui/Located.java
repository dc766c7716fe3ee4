// Stand-in for the Baidu Map SDK's com.baidu.mapapi.map.bmsdk.ui.Located (not served; the SDK carries native code):
// which side of its marker a rich view sits on.
package com.baidu.mapapi.map.bmsdk.ui;

public enum Located { LEFT, TOP, RIGHT }
