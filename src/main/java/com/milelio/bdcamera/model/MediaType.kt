/*
 * Maps the two media kinds to MediaStore MEDIA_TYPE column values; ofColumnType returns null for
 * any other value.
 */
package com.milelio.bdcamera.model

import android.provider.MediaStore

/** 媒体类型，columnType 为 MediaStore.Files 的 MEDIA_TYPE 列值 */
enum class MediaType(val columnType: Int) {
    IMAGE(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE),
    VIDEO(MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO);

    companion object {
        fun ofColumnType(columnType: Int): MediaType? = entries.find { it.columnType == columnType }
    }
}
