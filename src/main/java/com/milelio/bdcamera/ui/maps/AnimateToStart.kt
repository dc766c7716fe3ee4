/*
 * Moves an anchored draggable state back to its Start anchor with an animation.
 */
package com.milelio.bdcamera.ui.maps

import androidx.compose.foundation.gestures.AnchoredDraggableState
import androidx.compose.foundation.gestures.animateTo

import com.milelio.components.ui.DragValue

internal suspend fun animateToStart(mainBottomState: AnchoredDraggableState<DragValue>) {
    // Suspends until the animation settles, so call it from a coroutine.
    mainBottomState.animateTo(targetValue = DragValue.Start)
}
