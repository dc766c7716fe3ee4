package com.milelio.bdcamera.ui.watermark

import android.content.Context
import android.net.Uri
import android.util.Log
import com.milelio.bdcamera.model.WaterText
import java.io.File
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

internal suspend fun writeWaterTextShareFile(
    shareFile: File,
    wmeJson: String,
    water: WaterText,
    context: Context
) {
    ZipOutputStream(shareFile.outputStream()).use { zipOut ->
        // 添加JSON文件
        zipOut.putNextEntry(ZipEntry("WaterText.json"))
        zipOut.write(wmeJson.toByteArray())
        zipOut.closeEntry()

        // 添加图片资源（如果有）
        if (water.saveUrl.isNotEmpty() && water.saveUrl.startsWith("content://")) {

            // 取 saveUrl 的路径的文件名，需要去除后面的"?":
            val imageFileName = water.saveUrl.substringAfterLast("/").substringBefore("?")
            Log.d("WaterMarkViewModel", "getShareWaterTextUri imageFileName = $imageFileName, saveUrl=${water.saveUrl}")
            // 打开图片的输入流
            val imageUri = context.contentResolver.openInputStream(Uri.parse(water.saveUrl))
            // On a null stream the zip holds only the JSON.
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
