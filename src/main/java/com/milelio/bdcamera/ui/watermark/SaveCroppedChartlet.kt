package com.milelio.bdcamera.ui.watermark

import android.net.Uri
import com.milelio.bdcamera.model.ChartletType
import com.milelio.bdcamera.model.WaterChartlet
import com.milelio.bdcamera.utils.formatTime
import com.milelio.bdcamera.utils.generateUUID

/**
 * Always saves into the fixed "我的" category as an image; names built from the time can
 * repeat, so uid tells entries apart.
 */
suspend fun saveCroppedChartlet(
    waterMarkViewModel: WaterMarkViewModel,
    croppedImageUri: Uri
) {
    val newCategory = "我的"

    val newImage = WaterChartlet(
        uid = generateUUID(), // 生成唯一ID
        name = "Chartlet_" + formatTime(System.currentTimeMillis()), // 自动生成名称
        imageUrl = croppedImageUri.toString(), // 使用裁剪后的图片 URI
        type = ChartletType.Image,
        categoryId = newCategory, // 设置分类名称
        filterTags = newCategory,
    )

    // 调用命名的方法来保存图片
    waterMarkViewModel.saveWaterChartlet(newImage)
}
