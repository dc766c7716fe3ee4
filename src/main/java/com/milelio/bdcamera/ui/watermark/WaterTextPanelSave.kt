package com.milelio.bdcamera.ui.watermark

import android.content.Context
import android.view.View

import androidx.compose.runtime.MutableState

import com.milelio.bdcamera.model.WaterText
import com.milelio.bdcamera.ui.camera.CameraViewModel
import com.milelio.bdcamera.utils.BitmapUtils
import com.milelio.utils.createImageUri

internal suspend fun saveWaterTextPreview(
    waterMarkViewModel: WaterMarkViewModel,
    waterText: MutableState<WaterText?>,
    viewModel: CameraViewModel,
    context: Context,
    it: WaterText,
    isShowEditPanel: MutableState<Boolean>,
) {

    // Save the styles and content
    waterMarkViewModel.saveWaterText(waterText.value!!)

    // Create a bitmap from the view
    val waterTextView = viewModel.waterTextView.value as View
    val bitmap = BitmapUtils.createBitmapFromView(waterTextView)

    // Save the bitmap
    val contentUri = context.createImageUri(bitmap!!, "waterTextPreview_${it.uid}.png")

    // Save the preview path
    waterText.value = it.copy(
        // The timestamp makes the preview URI differ on every save
        saveUrl = contentUri.toString() + "?timestamp=${System.currentTimeMillis()}"
    )
    // waterText.value now comes from it, not from the value saved first, so any field that differs
    // between them is replaced.
    waterMarkViewModel.saveWaterText(waterText.value!!)

    // The panel closes only after both saves. A throw from a !! or a save leaves it open.
    isShowEditPanel.value = false
}
