/*
 * Suspends while showing the map layer sheet of the given scaffold state.
 */
package com.milelio.bdcamera.ui.maps

import androidx.compose.material3.BottomSheetScaffoldState

suspend fun showMapLayerSheet(
    bottomSheetMapLayerState: BottomSheetScaffoldState
) {
    bottomSheetMapLayerState.bottomSheetState.show()
}
