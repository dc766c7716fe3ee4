/*
 * Clears the view model's current and selected data by setting both to null.
 */
package com.milelio.bdcamera.ui.maps

suspend fun resetBottomSheetDataSiteInfo(mapViewModel: MapViewModel) {
    mapViewModel.currentData.value = null
    mapViewModel.selectedData.value = null
}
