/*
 * Hides the line bottom sheet and returns only once the hide animation has completed.
 */
package com.milelio.bdcamera.ui.maps

import androidx.compose.material3.BottomSheetScaffoldState
import androidx.compose.material3.ExperimentalMaterial3Api

@OptIn(ExperimentalMaterial3Api::class)
suspend fun MapViewScreenHideLineSheet(
    bottomSheetLineState: BottomSheetScaffoldState
) {
    bottomSheetLineState.bottomSheetState.apply {
        hide()
    }
}
