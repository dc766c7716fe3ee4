/*
 * Slides the main draggable panel to its End anchor and only then shows the area bottom sheet, so
 * the two animations run one after the other.
 */
package com.milelio.bdcamera.ui.maps

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.gestures.AnchoredDraggableState
import androidx.compose.foundation.gestures.animateTo
import androidx.compose.material3.BottomSheetScaffoldState
import androidx.compose.material3.ExperimentalMaterial3Api

import com.milelio.components.ui.DragValue

@OptIn(ExperimentalMaterial3Api::class, ExperimentalFoundationApi::class)
suspend fun MapViewScreenExpandAreaSheet(
    mainBottomState: AnchoredDraggableState<DragValue>,
    bottomSheetAreaState: BottomSheetScaffoldState
) {
    mainBottomState.apply {
        // animateTo suspends until the panel settles there, and if the coroutine is cancelled here
        // the sheet is never shown.
        animateTo(DragValue.End)
    }
    bottomSheetAreaState.bottomSheetState.apply {
        show()
    }
}
