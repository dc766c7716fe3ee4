/*
 * Maps a grid index to a span by applying span to items[index].
 */
package com.milelio.bdcamera.ui.watermark

import androidx.compose.foundation.lazy.staggeredgrid.StaggeredGridItemSpan

internal class WaterMarkListPanelSpan1(
    private val span: ((Any?) -> Any),
    private val items: List<Any>
) : (Int) -> StaggeredGridItemSpan {
    /**
     * Throws ClassCastException if span returns another type.
     */
    override fun invoke(index: Int): StaggeredGridItemSpan =
        span.invoke(items[index]) as StaggeredGridItemSpan
}
