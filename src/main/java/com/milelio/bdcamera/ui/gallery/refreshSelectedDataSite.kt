/*
 * Reloads the selected data site from the view model by its uid and stores the result back into
 * the shared state.
 */
package com.milelio.bdcamera.ui.gallery

import android.util.Log

import androidx.compose.runtime.MutableState

import com.milelio.bdcamera.model.DataSite
import com.milelio.bdcamera.ui.project.ProjectViewModel

/**
 * With no site selected, the safe-call chain skips the lookup and the state is set to null again.
 */
suspend fun refreshSelectedDataSite(selectedDataSiteDelegate: MutableState<DataSite?>,
                                    projectViewModel: ProjectViewModel) {
    // 计算新值
    val newDataSite = selectedDataSiteDelegate.value?.uid?.let { uid ->
        projectViewModel.getDataSiteByUid(uid)
    }
    // 赋值给委托状态
    selectedDataSiteDelegate.value = newDataSite
    Log.d("WeMediaPreviewScreen", "launcherDataSiteEdit 刷新数据 selectedDataSite: ${selectedDataSiteDelegate.value}")
}
