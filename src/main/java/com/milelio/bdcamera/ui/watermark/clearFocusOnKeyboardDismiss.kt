/*
 * Clears focus from the modified element when the on-screen keyboard closes while the element is
 * focused. Focus changes come in through onFocusEvent and are stored in isFocused; while it is
 * true, the effect watches keyboard visibility. wasFocused records that the keyboard was shown
 * during the current focus and is reset afterwards.
 */
package com.milelio.bdcamera.ui.watermark

import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.isImeVisible
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.focus.onFocusEvent
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.foundation.layout.WindowInsets

/**
 * 让焦点在键盘消失时失焦的方法
 */
@OptIn(ExperimentalLayoutApi::class)
fun Modifier.clearFocusOnKeyboardDismiss(): Modifier = composed {
    // 当前组件是否获得焦点
    var isFocused by remember { mutableStateOf(false) }

    var wasFocused by remember { mutableStateOf(false) } // 记录键盘是否曾经可见

    // The keyboard watcher exists only while focused, so a keyboard closing for another field does
    // not clear this one.
    if(isFocused){
        val isImeVisible = WindowInsets.isImeVisible
        val focusManager = LocalFocusManager.current

        // Restarts on each visibility change: true sets the flag, and a later false with the flag
        // set clears focus.
        LaunchedEffect(isImeVisible) {
            // 检查键盘是否可见
            if (isImeVisible) {
                // 键盘可见，标记一次
                wasFocused = true
            }

            // 如果之前键盘可见，现在又不可见了，说明键盘被用户关闭了
            if (!isImeVisible && wasFocused) {
                focusManager.clearFocus()
                wasFocused = false
            }
        }
    }

    this.onFocusEvent { state ->
        if (isFocused != state.isFocused) {
            // Changing this state recomposes, which adds or removes the keyboard watcher above.
            isFocused = state.isFocused
            if (isFocused) {
                // Reset, so a keyboard shown during an earlier focus does not count for this one.
                wasFocused = false
            }
        }
    }
}
