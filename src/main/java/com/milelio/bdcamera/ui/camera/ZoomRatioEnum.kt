/*
 * Zoom levels in the bar; each name's suffix becomes its label.
 */
package com.milelio.bdcamera.ui.camera

enum class ZoomRatioEnum {
    ZOOM_RATIO_1, ZOOM_RATIO_3, ZOOM_RATIO_6, ZOOM_RATIO_10,
}
