/*
 * Gives every grid item a null contentType.
 */
package com.milelio.bdcamera.ui.watermark

import com.milelio.bdcamera.model.WaterText

/**
 * 条目的 contentType, 始终为 null
 */
class WaterTextItemContentType(
    private val items: List<WaterText>
) : ((Int) -> Any?) {
    override fun invoke(index: Int): Any? {
        // Still indexes items, so an out-of-range index throws.
        items[index]
        return null
    }
}
