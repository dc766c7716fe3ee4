/*
 * Waits 100 milliseconds, then moves the pager to the given page without animation.
 */
package com.milelio.bdcamera.ui.gallery

import androidx.compose.foundation.pager.PagerState

import kotlinx.coroutines.delay

suspend fun scrollToPageAfterDelay(pagerState: PagerState, currentPage: Int) {
    // 处理异步操作
    delay(100)
    pagerState.scrollToPage(currentPage)
}
