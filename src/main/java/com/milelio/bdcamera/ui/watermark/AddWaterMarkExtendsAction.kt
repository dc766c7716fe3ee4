/*
 * Stores a new watermark extension, mirrors it into the selected watermark held by MainViewModel,
 * then opens the item edit panel.
 */
package com.milelio.bdcamera.ui.watermark

import android.util.Log
import androidx.compose.runtime.MutableState
import com.milelio.bdcamera.MainViewModel
import com.milelio.bdcamera.model.WaterMarkExtends

internal suspend fun addWaterMarkExtendsAction(
    viewModelWater: WaterMarkViewModel,
    waterMarkExtends: WaterMarkExtends,
    mainViewModel: MainViewModel,
    isShowWaterMarkItemEditPanel: MutableState<Boolean>
) {
    viewModelWater.addWaterMarkExtends(waterMarkExtends)

    val selectedWaterMark = mainViewModel.selectedWaterMark
    // Skipped when nothing is selected or extendsList is null; assigning a copy, not mutating in
    // place, gives the state a new value.
    mainViewModel.selectedWaterMark.value?.extendsList?.toMutableList()?.apply {
        add(waterMarkExtends)
    }?.let {
        mainViewModel.selectedWaterMark.value =
            selectedWaterMark.value?.copy(extendsList = it)
    }

    Log.w(
        "WaterMarkScreen",
        "WaterMarkSettingPanel selectedWaterMark update:更新当前水印数据 "
    )
    isShowWaterMarkItemEditPanel.value = true
}
