/*
 * Maps a grid index to a content type that is always null; items[p1] still throws on an
 * out-of-range index.
 */
package com.milelio.bdcamera.ui.watermark

import com.milelio.bdcamera.model.WaterChartlet

class WaterChartletContentTypeSelector(
    private val items: List<WaterChartlet>
) : Function1<Int, Any?> {
    // 不区分内容类型，始终返回 null
    override fun invoke(p1: Int) : Any? {
        items[p1]
        return null
    }
}
