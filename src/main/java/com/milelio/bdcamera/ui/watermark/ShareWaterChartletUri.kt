package com.milelio.bdcamera.ui.watermark

import android.content.Context
import android.net.Uri
import android.util.Log
import com.milelio.bdcamera.model.WaterChartlet
import java.io.File
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

internal suspend fun writeWaterChartletShareFile(
    shareFile: File,
    wmeJson: String,
    chartlet: WaterChartlet,
    context: Context
) {
    // outputStream() truncates any existing shareFile, and use closes the zip, writing its central
    // directory, even when opening or copying the image throws.
    ZipOutputStream(shareFile.outputStream()).use { zipOut ->
        // 添加JSON文件
        zipOut.putNextEntry(ZipEntry("WaterChartlet.json"))
        zipOut.write(wmeJson.toByteArray())
        zipOut.closeEntry()

        // 添加图片资源（如果有）
        if (chartlet.imageUrl.isNotEmpty() && chartlet.imageUrl.startsWith("content://")) {

            // 取 imageUrl 的路径的文件名，需要去除后面的"?":
            val imageFileName = chartlet.imageUrl.substringAfterLast("/").substringBefore("?")
            Log.d("WaterMarkViewModel", "getShareWaterChartletUri imageFileName = $imageFileName, imageUrl=${chartlet.imageUrl}")
            // 打开图片的输入流
            val imageUri = context.contentResolver.openInputStream(Uri.parse(chartlet.imageUrl))
            if (imageUri != null) {
                imageUri.use { inputStream ->
                    zipOut.putNextEntry(ZipEntry(imageFileName))
                    inputStream.copyTo(zipOut)
                    zipOut.closeEntry()
                }
            }
        }
    }
}
