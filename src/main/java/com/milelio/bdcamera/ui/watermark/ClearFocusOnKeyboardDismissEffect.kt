package com.milelio.bdcamera.ui.watermark

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusManager

/**
 * 跟踪输入阶段键盘的打开和关闭。
 */
fun clearFocusOnKeyboardDismissEffect(
    imeIsVisible: Boolean, focusManager: FocusManager,
    keyboardAppearedSinceLastFocused: MutableState<Boolean>
) {
    // Focus is cleared only after the keyboard has appeared, so a field that was just focused
    // keeps focus until its keyboard opens.
    if (imeIsVisible == true) {
        keyboardAppearedSinceLastFocused.value = true
    } else if (keyboardAppearedSinceLastFocused.value) {
        // Condition true only if IME was previous visible during this focus session.
        // IME was dismissed -> means input has finished, so clear focus
        focusManager.clearFocus()
    }
}
