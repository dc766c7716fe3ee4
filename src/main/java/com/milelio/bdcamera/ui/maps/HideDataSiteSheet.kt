/*
 * Hides the data-site sheet first, then clears the view model's selected data once hide() returns.
 */
package com.milelio.bdcamera.ui.maps

import androidx.compose.material3.BottomSheetScaffoldState

suspend fun hideDataSiteSheet(
    bottomSheetDataSiteInfoState: BottomSheetScaffoldState,
    mapViewModel: MapViewModel
) {
    bottomSheetDataSiteInfoState.bottomSheetState.hide()
    mapViewModel.selectedData.value = null
}
