/*
 * Lists the four corners in clockwise order, beginning at the top left.
 */
package com.milelio.bdcamera.model

/** 定位点枚举 */
enum class AnchorPoint {
    TOP_LEFT,
    TOP_RIGHT,
    BOTTOM_RIGHT,
    BOTTOM_LEFT
}
