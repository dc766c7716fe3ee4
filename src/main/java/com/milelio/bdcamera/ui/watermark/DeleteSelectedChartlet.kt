/*
 * Removes the selected chartlet through the view model and deletes its backing content URI if it
 * has one. It then closes the chartlet edit panel and hides the toast.
 */
package com.milelio.bdcamera.ui.watermark

import android.content.Context
import android.net.Uri

import androidx.compose.runtime.MutableState

import com.milelio.bdcamera.model.WaterChartlet
import com.milelio.components.ui.ToastState

suspend fun deleteSelectedChartlet(toast: ToastState,
                                   selectedChartlet: MutableState<WaterChartlet?>,
                                   waterMarkViewModel: WaterMarkViewModel,
                                   context: Context) {
    val selectedWaterChartlet = selectedChartlet.value

    // With nothing selected, only the toast is hidden and the edit panel keeps its current state.
    if (selectedWaterChartlet == null) {
        toast.hide()
        return
    }

    waterMarkViewModel.deleteWaterChartlet(selectedWaterChartlet)

    if (selectedWaterChartlet.imageUrl.isNotEmpty()) {
        if (selectedWaterChartlet.imageUrl.startsWith("content://")) {
            val contentUri = Uri.parse(selectedWaterChartlet.imageUrl)

            context.contentResolver.delete(contentUri, null, null)
        }
    }

    // 删除水印贴图后，同时隐藏工具条
    waterMarkViewModel.isShowWaterChartletEditPanel.value = false

    // The toast is hidden on both the empty path and the completed path.
    toast.hide()
}
