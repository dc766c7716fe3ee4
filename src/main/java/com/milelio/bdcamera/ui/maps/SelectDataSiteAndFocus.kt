/*
 * Selects a site by uid from the full list. If a match exists, it opens the info sheet and then
 * fits the camera to the site's points, leaving room at the bottom for the sheet.
 */
package com.milelio.bdcamera.ui.maps

import androidx.compose.material3.BottomSheetScaffoldState
import androidx.compose.runtime.State
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.dp
import com.milelio.bdcamera.location.BDMapControl
import com.milelio.bdcamera.model.DataSite
import com.milelio.bdcamera.model.DataSiteWithExtends

/**
 * Expand the data site information sheet and focus upon the selected data site.
 */
internal suspend fun selectDataSiteAndFocus(
    mapViewModel: MapViewModel,
    dataSiteWithExtendsAll: State<List<DataSiteWithExtends>>,
    newRef: DataSite,
    bottomSheetDataSiteInfoState: BottomSheetScaffoldState,
    localDensity: Density,
    control: BDMapControl
) {
    // When no entry has the uid, the selection becomes null, which clears any earlier one, and
    // nothing else happens.
    mapViewModel.selectedData.value =
        dataSiteWithExtendsAll.value.find { it.dataSite.uid == newRef.uid }
    val dpWidthtExtends = mapViewModel.selectedData.value
    dpWidthtExtends?.let {
        bottomSheetDataSiteInfoState.bottomSheetState.show()
        // At density 2.0 this gives left and right 120px, top 130px and bottom 390dp, which is
        // 780px. show() suspends first, so the camera moves after the sheet is up.
        val dpBottomPaddingPx = with(localDensity) { 60.dp.roundToPx() }
        control.targetBounds(
            list = it.dataPoints,
            isAnimate = true,
            leftPadding = dpBottomPaddingPx,
            topPadding = dpBottomPaddingPx + 10,
            rightPadding = dpBottomPaddingPx,
            bottomPadding = with(localDensity) { 390.dp.roundToPx() }
        )
    }
}
