/*
 * Turns taps and long presses inside a pointerInput block into selection or edit actions, and
 * shares the selection flag with the caller.
 */
package com.milelio.bdcamera.ui.project

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.PointerInputScope

// 处理pointerInput中的手势逻辑
suspend fun PointerInputScope.handleTapGestures(
    isSelecting: MutableState<Boolean>,
    isSearchView: Boolean,
    onSelect: () -> Unit,
    onOpenEdit: () -> Unit // 闭包
) {
    detectTapGestures(
        onLongPress = {
            if (!isSelecting.value && !isSearchView) {
                // A long press outside search view turns on selection mode and selects the pressed
                // item; once selection mode is on, long presses do nothing.
                isSelecting.value = true
                onSelect() // 调用闭包
            }
        },
        onTap = {
            if (isSelecting.value) {
                // While selecting, every tap goes to onSelect rather than opening the editor, even
                // in search view.
                onSelect() // 调用闭包
            } else {
                onOpenEdit() // 调用闭包
            }
        }
    )
}
