/*
 * Removes the selected watermark text through the view model, also deletes its stored image when
 * saveUrl is a content URI, and hides the toast.
 */
package com.milelio.bdcamera.ui.watermark

import android.content.Context
import android.net.Uri
import android.util.Log
import androidx.compose.runtime.MutableState
import com.milelio.bdcamera.model.WaterText
import com.milelio.components.ui.ToastState

/**
 * 删除 WaterText
 */
internal fun deleteSelectedWaterText(
    selectedWaterText: MutableState<WaterText?>,
    toast: ToastState,
    waterMarkViewModel: WaterMarkViewModel,
    context: Context
) {
    selectedWaterText.value?.let {
        waterMarkViewModel.deleteWaterText(it)
        if (it.saveUrl != "" && it.saveUrl.isNotEmpty() && it.saveUrl.startsWith("content://")) {
            // 已经存储的图片
            val deleteResult = context.contentResolver.delete(Uri.parse(it.saveUrl), null, null)
            Log.d("WaterTextListPanel", "deleteWaterText: $deleteResult, it.saveUrl: ${it.saveUrl}")
        }
    }
    // Runs even when nothing is selected.
    toast.hide()
}
