/*
 * Suspends until the data site info bottom sheet has finished animating hidden.
 */
package com.milelio.bdcamera.ui.gallery

import androidx.compose.material3.BottomSheetScaffoldState

suspend fun hideBottomSheetFirst(bottomSheetDataSiteInfoState: BottomSheetScaffoldState) {
    bottomSheetDataSiteInfoState.bottomSheetState.hide()
}
