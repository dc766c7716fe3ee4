/*
 * Maps a grid index to a staggered-grid span by applying the supplied span function to
 * items[index].
 */
package com.milelio.bdcamera.ui.watermark

import androidx.compose.foundation.lazy.staggeredgrid.StaggeredGridItemSpan
import com.milelio.bdcamera.model.WaterText

/**
 * 根据下标取得条目的 span
 */
class WaterTextItemSpan(
    private val span: (item: WaterText) -> StaggeredGridItemSpan,
    private val items: List<WaterText>
) : ((Int) -> StaggeredGridItemSpan) {
    /**
     * An out-of-range index throws.
     */
    override fun invoke(index: Int): StaggeredGridItemSpan {
        return span(items[index])
    }
}
