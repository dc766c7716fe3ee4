/*
 * Suspends while hiding the given scaffold's bottom sheet, leaving selection untouched.
 */
package com.milelio.bdcamera.ui.maps

import androidx.compose.material3.BottomSheetScaffoldState

suspend fun hideSheet(
    bottomSheetDataSiteInfoState: BottomSheetScaffoldState
) {
    bottomSheetDataSiteInfoState.bottomSheetState.hide()
}
