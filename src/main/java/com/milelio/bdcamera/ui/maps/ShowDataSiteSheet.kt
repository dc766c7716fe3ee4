/*
 * Suspends while showing the data-site sheet and leaves selected data unchanged.
 */
package com.milelio.bdcamera.ui.maps

import androidx.compose.material3.BottomSheetScaffoldState

suspend fun showDataSiteSheet(
    bottomSheetDataSiteInfoState: BottomSheetScaffoldState,
) {
    bottomSheetDataSiteInfoState.bottomSheetState.show()
}
