/*
 * Animates the given anchored draggable state to its Start anchor, suspending the calling
 * coroutine until the animation ends.
 */
package com.milelio.bdcamera.ui.maps

import androidx.compose.foundation.gestures.AnchoredDraggableState
import androidx.compose.foundation.gestures.animateTo

import com.milelio.components.ui.DragValue

suspend fun animateBottomLineToStart(mainBottomState: AnchoredDraggableState<DragValue>) {
    mainBottomState.animateTo(DragValue.Start)
}
