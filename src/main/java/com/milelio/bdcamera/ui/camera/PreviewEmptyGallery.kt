/*
 * Opens the media preview with an empty image list and suspends until previewMedias returns.
 */
package com.milelio.bdcamera.ui.camera

import android.content.Context

import com.milelio.bdcamera.ui.gallery.previewMedias

// 打开空的媒体预览
internal suspend fun previewEmptyGallery(context: Context) {
    previewMedias(
        context = context,
        images = emptyList()
    );
}
