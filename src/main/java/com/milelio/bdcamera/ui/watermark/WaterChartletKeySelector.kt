/*
 * Maps a grid index to the key that the key function gives for the chartlet there.
 */
package com.milelio.bdcamera.ui.watermark

import com.milelio.bdcamera.model.WaterChartlet

class WaterChartletKeySelector(
    private val key: (WaterChartlet) -> Any,
    private  val items: List<WaterChartlet>
) : Function1<Int, Any> {
    override fun invoke(p1: Int): Any = key(items[p1])
}
