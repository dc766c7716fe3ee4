/*
 * Lets the user resize the watermark panel by dragging: each drag event shifts a shared height
 * state that the caller's layout reads.
 */
package com.milelio.bdcamera.ui.watermark

import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

internal suspend fun PointerInputScope.handleWaterMarkDrag(
    contentHeight: MutableState<Dp>,
    paddingValues: PaddingValues
) {
    // At density 2, an upward drag of 20 px gives dragAmount.y of -20, so 300.dp becomes 310.dp
    // before clamping.
    detectDragGestures { change, dragAmount ->
        change.consume()
        // Dragging upwards grows the panel, kept between 70dp plus the bottom inset and 800dp
        contentHeight.value = (contentHeight.value - dragAmount.y.toDp()).coerceIn(
            70.dp + paddingValues.calculateBottomPadding(),
            DRAG_HANDLE_BAR_MAX_HEIGHT.dp
        )
    }
}
