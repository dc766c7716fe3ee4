/*
 * Hides the data site info bottom sheet and suspends until the animation ends; hide throws if that
 * sheet state skips its hidden value.
 */
package com.milelio.bdcamera.ui.maps

import androidx.compose.material3.BottomSheetScaffoldState
import androidx.compose.material3.ExperimentalMaterial3Api

@OptIn(ExperimentalMaterial3Api::class)
suspend fun MapViewScreenHideDataSiteInfoSheet(
    bottomSheetDataSiteInfoState: BottomSheetScaffoldState
) {
    bottomSheetDataSiteInfoState.bottomSheetState.apply {
        hide()
    }
}
