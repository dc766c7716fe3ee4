/*
 * Resolution tiers, declared from highest (ordinal 0) to lowest.
 */
package com.milelio.bdcamera.ui.setting

enum class ResolutionLevel {
    ULTRA_HIGH,
    BEST,
    BALANCED,
    NORMAL,
    VERY_LOW
}
