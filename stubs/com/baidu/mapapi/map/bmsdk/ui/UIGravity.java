// Stand-in for the Baidu Map SDK's com.baidu.mapapi.map.bmsdk.ui.UIGravity (not served; the SDK carries native code).
package com.baidu.mapapi.map.bmsdk.ui;

public enum UIGravity { RIGHT, CENTER }
