// Stand-in for the Baidu Map SDK's com.baidu.mapapi.map.CollisionBehavior (not served; the SDK carries native code):
// how a rich-view label gives way to other labels on the real renderer.
package com.baidu.mapapi.map;

public enum CollisionBehavior { COLLIDE_INNER_AND_BASEPOI }
