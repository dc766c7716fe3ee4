package com.milelio.bdcamera.ui.watermark

import android.content.Context
import android.view.View
import androidx.compose.runtime.MutableState
import com.milelio.bdcamera.model.WaterMarkWithExtends
import com.milelio.bdcamera.ui.camera.CameraViewModel
import com.milelio.bdcamera.utils.BitmapUtils
import com.milelio.utils.createImageUri

/**
 * Renders the watermark view to a PNG and stores its uri on the selected watermark. Both are then
 * persisted. The file name uses the watermark id, so each save reuses one name per watermark.
 */
internal suspend fun saveWaterMarkPreview(
    selectedWaterMark: MutableState<WaterMarkWithExtends?>,
    isEdit: Boolean,
    onBack: (Int) -> Unit,
    viewModel: CameraViewModel,
    context: Context,
    viewModelWater: WaterMarkViewModel
) {
    selectedWaterMark.value?.let { data ->
        val bitmap = BitmapUtils.createBitmapFromView(viewModel.waterMarkView.value as View)
        val imageUri = createImageUri(context, bitmap!!, "waterMark_preview_${data.waterMark.id}.png")

        // The timestamp query makes the preview image reload after each save
        selectedWaterMark.value = data.copy(
            waterMark = data.waterMark.copy(
                imageUrl = "${imageUri}?timestamp=${System.currentTimeMillis()}",
                updateTime = System.currentTimeMillis()
            )
        )

        // Both writes read the value just assigned, so they persist the new preview uri and
        // updateTime.
        viewModelWater.updateWaterMark(selectedWaterMark.value!!.waterMark)
        viewModelWater.updateWaterMarkWithExtends(selectedWaterMark.value!!)
    }

    // This runs even when no watermark is selected.
    if (isEdit) {
        onBack(1)
    }
}
