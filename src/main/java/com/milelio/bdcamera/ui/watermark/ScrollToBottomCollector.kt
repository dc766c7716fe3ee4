/*
 * Watches a Boolean flow and, on each false value, reads the staggered grid's layout to set the
 * shared floating-button state: hidden at the list end, shown otherwise.
 */
package com.milelio.bdcamera.ui.watermark

import android.util.Log
import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.flow.FlowCollector

/**
 * 监听LazyGrid的状态，判断是否滚动到了底部, 以显示或隐藏快速到底部的FAB
 */
class ScrollToBottomCollector<T>(
    private val lazyGridState: LazyStaggeredGridState,
    private val isShowFloating: MutableState<Boolean>
) :
    FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        if (!value) {
            val amount =
                lazyGridState.layoutInfo.totalItemsCount // total items count
            val lastDisplayedItem =
                lazyGridState.layoutInfo.visibleItemsInfo.lastOrNull()
            // With no visible items this is 1, so an empty list (count 0) shows the button.
            val lastVisibleItem = (lastDisplayedItem?.index ?: 0) + 1
            val firstVisibleItemScrollOffset =
                lazyGridState.firstVisibleItemScrollOffset
            val viewportHeight =
                lazyGridState.layoutInfo.viewportEndOffset - lazyGridState.layoutInfo.viewportStartOffset

            // Example: 20 items with last visible index 19 gives 20 == 20, but a first-item scroll
            // offset of 0 still shows the button.
            if (lastVisibleItem == amount &&
                firstVisibleItemScrollOffset > 0 &&
                viewportHeight > 0
            ) {
                //判断为滚动到底部
                Log.d("WaterTextListPanel", "滚动到底部")
                isShowFloating.value = false
            } else {
                isShowFloating.value = true
                Log.d("WaterTextListPanel", "NO滚动到底部")
            }
        }
    }
}
