/*
 * Suspends until the scaffold's bottom sheet finishes hiding, so it must be called from a
 * coroutine.
 */
package com.milelio.bdcamera.ui.gallery

import androidx.compose.material3.BottomSheetScaffoldState
import androidx.compose.material3.ExperimentalMaterial3Api

@OptIn(ExperimentalMaterial3Api::class)
suspend fun hideBottomSheet(bottomSheetDataSiteInfoState: BottomSheetScaffoldState) {
    bottomSheetDataSiteInfoState.bottomSheetState.hide()
}
