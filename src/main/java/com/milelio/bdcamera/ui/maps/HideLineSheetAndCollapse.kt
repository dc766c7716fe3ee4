package com.milelio.bdcamera.ui.maps

import androidx.compose.foundation.gestures.AnchoredDraggableState
import androidx.compose.foundation.gestures.animateTo
import androidx.compose.material3.BottomSheetScaffoldState
import com.milelio.components.ui.DragValue

/**
 * Hide the line list sheet and collapse the main bottom sheet.
 */
internal suspend fun hideLineSheetAndCollapse(
    bottomSheetLineState: BottomSheetScaffoldState,
    mainBottomState: AnchoredDraggableState<DragValue>
) {
    // Hide the bottom sheet and also collapse the main bottom sheet.
    bottomSheetLineState.bottomSheetState.hide()
    // hide() suspends until the line sheet is hidden, so the main sheet collapses only afterwards.
    mainBottomState.animateTo(DragValue.Start)
}
