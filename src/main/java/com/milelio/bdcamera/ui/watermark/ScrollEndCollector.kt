/*
 * Decides on each false value from a Boolean flow whether a floating control is shown. It hides
 * the control when the staggered grid sits at its end.
 */
package com.milelio.bdcamera.ui.watermark

import android.util.Log

import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridState
import androidx.compose.runtime.MutableState

import kotlinx.coroutines.flow.FlowCollector

class ScrollEndCollector(private val lazyGridState: LazyStaggeredGridState,
                         private val isShowFloating: MutableState<Boolean>): FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        // A true value is ignored, so the flag keeps its previous value.
        if (!value) {
            val totalItems = lazyGridState.layoutInfo.totalItemsCount
            // This gives a one-based position of the last visible item. With no visible items it
            // falls back to 1.
            val lastVisibleItem =
                (lazyGridState.layoutInfo.visibleItemsInfo.lastOrNull()?.index
                    ?: 0) + 1
            val firstVisibleItemScrollOffset = lazyGridState.firstVisibleItemScrollOffset
            val viewportHeight =
                lazyGridState.layoutInfo.viewportEndOffset - lazyGridState.layoutInfo.viewportStartOffset
            // For example, with 30 items and last visible index 29, 30 == 30, and a positive
            // offset and viewport height then hide the control. An empty grid gives 1 != 0, so the
            // control shows.
            if (lastVisibleItem == totalItems &&
                firstVisibleItemScrollOffset > 0 &&
                viewportHeight > 0) {
                Log.d("WaterChartletListPanel","滚动到底部")
                isShowFloating.value = false
            } else {
                isShowFloating.value = true
                Log.d("WaterChartletListPanel","NO滚动到底部")
            }
        }
    }
}
