/*
 * Maps a grid index to the staggered-grid span that the span function picks for the chartlet
 * there; an out-of-range index throws.
 */
package com.milelio.bdcamera.ui.watermark

import androidx.compose.foundation.lazy.staggeredgrid.StaggeredGridItemSpan
import com.milelio.bdcamera.model.WaterChartlet

class WaterChartletSpanSelector(
    private val span: (WaterChartlet) -> StaggeredGridItemSpan,
    private val  items: List<WaterChartlet>
) : Function1<Int, StaggeredGridItemSpan> {
    override fun invoke(p1: Int): StaggeredGridItemSpan = span(items[p1])
}
