package com.milelio.bdcamera.ui.watermark

import android.content.Context
import android.net.Uri
import android.util.Log
import com.milelio.bdcamera.model.WaterMarkItemType
import com.milelio.bdcamera.model.WaterMarkWithExtends
import java.io.File
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

internal suspend fun writeWaterMarkShareFile(
    shareFile: File,
    wmeJson: String,
    wmwe: WaterMarkWithExtends,
    context: Context
) {
    ZipOutputStream(shareFile.outputStream()).use { zipOut ->
        // 添加JSON文件
        zipOut.putNextEntry(ZipEntry("Water.json"))
        // Kotlin's toByteArray() encodes the JSON as UTF-8.
        zipOut.write(wmeJson.toByteArray())
        zipOut.closeEntry()
        val entryNames = mutableSetOf<String>()

        // 添加图片资源（如果有）
        if (wmwe.waterMark.imageUrl.isNotEmpty() && wmwe.waterMark.imageUrl.startsWith("content://")) {

            // 取 imageUrl 的路径的文件名，需要去除后面的"?":
            val imageFileName = wmwe.waterMark.imageUrl.substringAfterLast("/").substringBefore("?")
            Log.d("WaterMarkViewModel", "getShareWaterMarkWithExtendsUri imageFileName = $imageFileName, imageUrl=${wmwe.waterMark.imageUrl}")
            // 打开图片的输入流
            val imageUri = context.contentResolver.openInputStream(Uri.parse(wmwe.waterMark.imageUrl))
            // When the provider returns a null stream, the watermark image is left out and its
            // name is not reserved, so an extension image with the same name can still be added.
            if (imageUri != null) {
                imageUri.use { inputStream ->
                    entryNames.add(imageFileName)
                    zipOut.putNextEntry(ZipEntry(imageFileName))
                    inputStream.copyTo(zipOut)
                    zipOut.closeEntry()
                }
            }
        }

        // 添加图片的 extends item
        wmwe.extendsList.forEach { extendsItem ->
            if(extendsItem.type == WaterMarkItemType.IMAGE && extendsItem.text.isNotEmpty() && extendsItem.text.startsWith("content://")) {
                // 取 imageUrl 的路径的文件名，需要去除后面的"?":
                val imageFileName = extendsItem.text.substringAfterLast("/").substringBefore("?")
                Log.d("WaterMarkViewModel", "getShareWaterMarkWithExtendsUri extendsItem imageFileName = $imageFileName, imageUrl=${wmwe.waterMark.imageUrl}")
                // 打开图片的输入流
                val imageUri = context.contentResolver.openInputStream(Uri.parse(extendsItem.text))
                // Two entries with the same name make putNextEntry throw ZipException, so an
                // image whose file name is already in the zip is skipped.
                if (imageUri != null) {
                    // The stream is opened and then closed by use even when its name is a
                    // duplicate and nothing is copied.
                    imageUri.use { inputStream ->
                        if (entryNames.add(imageFileName)) {
                            zipOut.putNextEntry(ZipEntry(imageFileName))
                            inputStream.copyTo(zipOut)
                            zipOut.closeEntry()
                        }
                    }
                }
            }
        }

    }
}
