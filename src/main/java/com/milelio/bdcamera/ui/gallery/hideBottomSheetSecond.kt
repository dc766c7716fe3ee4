/*
 * Hides the given bottom sheet state and suspends until the hide animation finishes.
 */
package com.milelio.bdcamera.ui.gallery

import androidx.compose.material3.BottomSheetScaffoldState

suspend fun hideBottomSheetSecond(bottomSheetDataSiteInfoState: BottomSheetScaffoldState) {
    bottomSheetDataSiteInfoState.bottomSheetState.hide()
}
