/*
 * Looks up the extended record for the selected data site through the view model, stores it in
 * shared state, then opens the bottom sheet.
 */
package com.milelio.bdcamera.ui.gallery

import androidx.compose.material3.BottomSheetScaffoldState
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.runtime.MutableState

import com.milelio.bdcamera.model.DataSite
import com.milelio.bdcamera.model.DataSiteWithExtends
import com.milelio.bdcamera.ui.project.ProjectViewModel

@OptIn(ExperimentalMaterial3Api::class)
suspend fun loadAndShowDataSite(selectedDataSite: MutableState<DataSite?>, dataSiteWithExtends: MutableState<DataSiteWithExtends?>, projectViewModel: ProjectViewModel, bottomSheetDataSiteInfoState: BottomSheetScaffoldState) {
    // With no selection, nothing is loaded and the sheet is left as it is; the state is written
    // before show(), so the sheet opens with the new data.
    selectedDataSite.value?.let {
        dataSiteWithExtends.value = projectViewModel.getDataSiteWithExtends(it.uid)
        bottomSheetDataSiteInfoState.bottomSheetState.show()
    }
}
