/*
 * Animates an anchored drag bar to whichever of its two anchors, Start or End, it is not currently
 * at.
 */
package com.milelio.bdcamera.ui.maps

import androidx.compose.foundation.gestures.AnchoredDraggableState
import androidx.compose.foundation.gestures.animateTo

import com.milelio.components.ui.DragValue

/**
 * 底部拖动条拖放动画
 * @param mainBottomState 底部拖动条绘制容器状态上下文
 */
suspend fun animateDragBar(
    mainBottomState: AnchoredDraggableState<DragValue>
) {
    // Only Start is tested, so any other current value, End included, sends the bar to Start.
    if (mainBottomState.currentValue == DragValue.Start) {
        mainBottomState.animateTo(DragValue.End)
    } else {
        mainBottomState.animateTo(DragValue.Start)
    }
}
