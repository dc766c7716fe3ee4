/*
 * Animates an anchored-draggable state to the opposite of its current anchor.
 */
package com.milelio.bdcamera.ui.camera

import androidx.compose.foundation.gestures.AnchoredDraggableState
import androidx.compose.foundation.gestures.animateTo

import com.milelio.components.ui.DragValue

internal suspend fun toggleSwipeableState(
    swipeableState: AnchoredDraggableState<DragValue>,
) {
    // Any value other than Start, including End, animates back to Start.
    if (swipeableState.currentValue == DragValue.Start){
        swipeableState.animateTo(DragValue.End);
    }else{
        swipeableState.animateTo(DragValue.Start)
    }
}
