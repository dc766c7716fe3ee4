/*
 * Moves the draggable bottom state to DragValue.Start with animation, so it must run inside a
 * coroutine, because animateTo suspends.
 */
package com.milelio.bdcamera.ui.maps

import androidx.compose.foundation.gestures.AnchoredDraggableState
import androidx.compose.foundation.gestures.animateTo

import com.milelio.components.ui.DragValue

suspend fun animateBottomMapLayerToStart(mainBottomState: AnchoredDraggableState<DragValue>) {
    mainBottomState.animateTo(DragValue.Start)
}
