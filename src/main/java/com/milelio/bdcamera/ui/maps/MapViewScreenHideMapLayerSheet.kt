/*
 * Hides the map layer bottom sheet; because this is a suspend function, it must be launched from a
 * coroutine such as a composition scope.
 */
package com.milelio.bdcamera.ui.maps

import androidx.compose.material3.BottomSheetScaffoldState
import androidx.compose.material3.ExperimentalMaterial3Api

@OptIn(ExperimentalMaterial3Api::class)
suspend fun MapViewScreenHideMapLayerSheet(
    bottomSheetMapLayerState: BottomSheetScaffoldState
) {
    bottomSheetMapLayerState.bottomSheetState.apply {
        hide()
    }
}
