/*
 * Keeps icon bitmaps in one process-wide map keyed by uid; a null icon is ignored, so a put never
 * removes an entry.
 */
package com.milelio.bdcamera.location

import android.graphics.Bitmap

// todo: 非静态
object IconsCache {
    private val ICON_CACHE = mutableMapOf<String, Bitmap>()

    val iconCache: Map<String, Bitmap>
        get() = ICON_CACHE

    fun getIcon(uid: String) = iconCache[uid]

    fun putIcon(uid: String, icon: Bitmap?) {
        if (icon != null) {
            ICON_CACHE[uid] = icon
        }
    }
}
