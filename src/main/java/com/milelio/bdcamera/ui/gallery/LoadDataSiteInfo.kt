/*
 * Refreshes the extended data-site state from the current selection and hides the bottom sheet
 * when no record results.
 */
package com.milelio.bdcamera.ui.gallery

import androidx.compose.material3.BottomSheetScaffoldState
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.runtime.MutableState

import com.milelio.bdcamera.model.DataSite
import com.milelio.bdcamera.model.DataSiteWithExtends
import com.milelio.bdcamera.ui.project.ProjectViewModel

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@OptIn(ExperimentalMaterial3Api::class)
suspend fun loadDataSiteInfo(dataSiteWithExtends: MutableState<DataSiteWithExtends?>, bottomSheetDataSiteInfoState: BottomSheetScaffoldState, scope: CoroutineScope, selectedDataSite: MutableState<DataSite?>, projectViewModel: ProjectViewModel) {
    // A null selection stores null, which clears any record loaded earlier.
    dataSiteWithExtends.value = selectedDataSite.value?.let {
        projectViewModel.getDataSiteWithExtends(it.uid)
    }

    if (dataSiteWithExtends.value == null) {
        // Hiding runs in a coroutine launched on the given scope, so this function returns without
        // waiting for the animation; a sheet that is already hidden is not touched.
        if (bottomSheetDataSiteInfoState.bottomSheetState.isVisible) {
            scope.launch {
                bottomSheetDataSiteInfoState.bottomSheetState.hide()
            }
        }
    }
}
