/*
 * Persists the selected watermark's core record on leaving the setting panel and logs the back
 * code; skipped when nothing is selected.
 */
package com.milelio.bdcamera.ui.watermark

import android.util.Log
import com.milelio.bdcamera.MainViewModel

internal suspend fun updateWaterMarkOnBack(
    mainViewModel: MainViewModel,
    viewModelWater: WaterMarkViewModel,
    it: Int
) {
    mainViewModel.selectedWaterMark.value?.let { data -> viewModelWater.updateWaterMark(data.waterMark) }
    Log.w(
        "WaterMarkScreen",
        "WaterMarkSettingPanel selectedWaterMark update:保存水印 onBack it: $it"
    )
}
